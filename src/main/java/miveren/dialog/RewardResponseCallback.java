/*
 * Handles the server reply to a reward submission made from a TaskDialogLauncher, reading and
 * writing that dialog's fields directly and through UnlockWithdrawDialog helpers. On a network
 * error or a failed response it builds a new sessionKey, clears the submitting state and shows a
 * toast. On success it clears the download timestamp, applies the returned user segment, bumps the
 * VIP task count, closes the dialog, shows the payout dialog, refreshes money tasks and plays a
 * reward video. onResponse is empty.
 */
package miveren.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;
import miveren.response.RewardResponse;
import miveren.log.UiHelper;

public class RewardResponseCallback implements BaseRequest.RequestCallback {
    /**
     * The dialog whose sessionKey, progressDialog, taskInfo, mContext and flags these callbacks
     * change.
     */
    public final  TaskDialogLauncher dialog;


    public RewardResponseCallback(TaskDialogLauncher withdrawDialog) {
        this.dialog = withdrawDialog;
    }

    @Override
    public void onResponse(LYBaseResponse response) {

    }

    @Override
    public void onError2(Exception e) {
        // The new key comes from "vip_task" plus the current time in milliseconds, passed to
        // md5Appended with the user id, so the next submit sends a different key from the one that
        // failed.
        dialog.sessionKey = UiHelper.md5Appended(new StringBuilder().append("vip_task").append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
        LYToastUtils.show(dialog.mContext, "网络异常");
        dialog.progressDialog.dismiss();
        UnlockWithdrawDialog.setSubmitting(dialog, false);
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        // This runs before isSuccess is checked, so the download timestamp and the
        // recently-downloaded flag are reset even when the server rejects the submit.
        LYConfigUtils.setLong(dialog.mContext, "ext_downloaded_time", 0L);
        UnlockWithdrawDialog.setRecentlyDownloaded(dialog, false);
        dialog.progressDialog.dismiss();
        if (response.isSuccess()) {
            // The cast assumes the request that uses this callback always parses into a
            // RewardResponse.
            RewardResponse rewardResponse = (RewardResponse) response;
            if (!TextUtils.isEmpty(rewardResponse.userSegment) && LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setCustomGMUserSegment(rewardResponse.userSegment);
            }
            // The count is raised only when VIP task info is loaded, and the broadcast lets other
            // screens show the new count.
            if (LYGameTaskManager.getInstance().getVipTaskInfo() != null) {
                LYGameTaskManager.getInstance().getVipTaskInfo().count++;
                UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", dialog.mContext);
            }
            // mContext is still used after dismiss and is cast to Activity below, so it must be an
            // Activity.
            dialog.dismiss();
            LYGameTaskManager.getInstance().showPayDialog(dialog.mContext, dialog.taskInfo.reward, "奖励将发放至微信账户，请注意查收");
            LYGameTaskManager.getInstance().requestMoneyTask(dialog.mContext, null);
            LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) dialog.mContext, "reward_video", 0, false, false);
        } else {
            // Same key regeneration as onError2, so a retry after a rejected submit also sends a
            // fresh key.
            dialog.sessionKey = UiHelper.md5Appended(new StringBuilder().append("vip_task").append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
            UnlockWithdrawDialog.setSubmitting(dialog, false);
            LYToastUtils.show(dialog.mContext, response.getMsg());

        }
    }
}
