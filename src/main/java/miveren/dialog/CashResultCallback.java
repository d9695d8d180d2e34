package miveren.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.response.SegmentResponse;

/**
 * Result of a plain (not extended) cash task submitted from the unlock dialog. It ends as an
 * extended one does in RewardResponseCallback, without the download bookkeeping: success counts
 * the task, closes the dialog and tells the user the cash goes to WeChat; anything else makes a
 * new task key so the user can submit again.
 */
public class CashResultCallback implements BaseRequest.RequestCallback {

    public final TaskDialogLauncher dialog;

    public CashResultCallback(TaskDialogLauncher dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        dialog.progressDialog.dismiss();
        if (!response.isSuccess()) {
            retry(response.getMsg());
            return;
        }
        String segment = ((SegmentResponse) response).customGmUserSegment;
        if (!TextUtils.isEmpty(segment) && LYAdManagerFactory.getLYAdManager() != null) {
            LYAdManagerFactory.getLYAdManager().setCustomGMUserSegment(segment);
        }
        if (LYGameTaskManager.getInstance().getVipTaskInfo() != null) {
            LYGameTaskManager.getInstance().getVipTaskInfo().count++;
            UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", dialog.mContext);
        }
        dialog.dismiss();
        LYGameTaskManager.getInstance().showPayDialog(dialog.mContext, dialog.taskInfo.reward, "奖励将发放至微信账户，请注意查收");
        LYGameTaskManager.getInstance().requestMoneyTask(dialog.mContext, null);
        LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) dialog.mContext, "reward_video", 0, false, false);
    }

    @Override
    public void onError2(Exception e) {
        dialog.progressDialog.dismiss();
        retry("网络异常");
    }

    public final void retry(String msg) {
        dialog.sessionKey = UiHelper.md5Appended(new StringBuilder().append("vip_task").append(System.currentTimeMillis()),
                LYGameTaskManager.getInstance().getUserInfo().user_id);
        TaskDialogLauncher.setSubmitting(dialog, false);
        LYToastUtils.show(dialog.mContext, msg);
    }
}
