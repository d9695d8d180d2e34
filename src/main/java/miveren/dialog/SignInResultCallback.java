/*
 * Receives the result of a sign-in request made by a DailySignDialog. A successful response is
 * read as a SegmentIdResponse, and a non-empty segment is forwarded to the ad manager when one
 * exists. The shared sign group is then marked as signed and its day count raised, the dialog
 * redraws from it, the pay dialog opens for taskId and an event is logged. A failed response shows
 * the server message, and an exception shows a network hint. Both success and failure dismiss the
 * progress dialog first.
 */
package miveren.dialog;

import android.text.TextUtils;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;
import miveren.response.SegmentIdResponse;

public class SignInResultCallback implements BaseRequest.RequestCallback {
    public final DailySignDialog controller;
    public final String taskId;

    public SignInResultCallback(DailySignDialog controller, String taskId) {
        this.controller = controller;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        controller.progressDialog.dismiss();
        if (response.isSuccess()) {
            // Assumes a successful response is a SegmentIdResponse; any other type throws
            // ClassCastException.
            SegmentIdResponse srr = (SegmentIdResponse) response;
            if (!TextUtils.isEmpty(srr.customGmUserSegment)) {
                if (LYAdManagerFactory.getLYAdManager() != null) {
                    LYAdManagerFactory.getLYAdManager().setCustomGMUserSegment(srr.customGmUserSegment);
                }
            }
            // The shared manager state changes before the controller takes its reference.
            // updateSignState therefore sees the new values, for example signDay 3 becoming 4 with
            // signStatus 1.
            LYGameTaskManager.getInstance().signTaskGroup.signStatus = 1;
            LYGameTaskManager.getInstance().signTaskGroup.signDay++;
            controller.signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup;
            controller.updateSignState();
            LYGameTaskManager.getInstance().showPayDialog(controller.mContext, taskId, "");
            LYEventCommit.commitEvent(controller.mContext,LYEventCommit.event_qiandao,"");
        } else {
            LYToastUtils.show(controller.mContext, response.getMsg());
        }
    }

    @Override
    public void onError2(Exception e) {
        // Unlike onSuccess, the toast is shown before the progress dialog is dismissed.
        LYToastUtils.show(controller.mContext, "签到失败,请检查网络后重试");
        controller.progressDialog.dismiss();
    }

    @Override
    public void onResponse(LYBaseResponse response) {

    }
}
