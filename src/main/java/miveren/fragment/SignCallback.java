/*
 * Handles the server reply to a sign-in request made from the task fragment for one task id. On a
 * successful reply it applies any user segment to the ad manager and marks the shared sign group
 * as signed. It also advances the group's day count, refreshes the fragment's views, shows the pay
 * dialog and reports a sign-in event. A failed reply or a network error shows a toast instead.
 */
package miveren.fragment;

import android.text.TextUtils;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragment;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;
import miveren.response.SegmentIdResponse;

public class SignCallback implements BaseRequest.RequestCallback {

    public final LYTaskFragment fragment;

    public final String taskId;

    public SignCallback(LYTaskFragment fragment, String taskId) {
        this.fragment = fragment;
        this.taskId = taskId;
    }

    @Override
    public void onResponse(LYBaseResponse response) {

    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        // The dialog is dismissed before the success check, so it closes for both successful and
        // failed replies.
        fragment.progressDialog.dismiss();
        if (response.isSuccess()) {
            // The cast assumes the request that uses this callback produced a SegmentIdResponse.
            SegmentIdResponse response1 = (SegmentIdResponse) response;
            // The segment is applied only when it is non-empty and an ad manager exists.
            if (!TextUtils.isEmpty(response1.customGmUserSegment) && LYAdManagerFactory.getLYAdManager()!=null){
                LYAdManagerFactory.getLYAdManager().setCustomGMUserSegment(response1.customGmUserSegment);
            }

            LYGameTaskManager.getInstance().signTaskGroup.signStatus = 1;
            LYGameTaskManager.getInstance().signTaskGroup.signDay++;
            // The fragment now holds the same group object as the manager, so the refreshes below
            // see the new status and day.
            fragment.signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup;
            fragment.refreshTasks();
            fragment.refreshSign();

            LYGameTaskManager.getInstance().showPayDialog(fragment.mContext, taskId, "奖励将发放至微信账户，请注意查收");
            //签到上报
            LYEventCommit.commitEvent(fragment.mContext, LYEventCommit.event_qiandao,"签到成功");
        } else {
            LYToastUtils.show(fragment.mContext, response.getMsg());
        }
    }

    @Override
    public void onError(Exception error) {
        LYToastUtils.show(LYTaskFragment.contextOf(fragment), "签到失败,请检查网络后重试");
        fragment.progressDialog.dismiss();
    }
}
