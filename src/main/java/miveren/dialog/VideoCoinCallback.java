/*
 * Handles the reward commit for a TaskDialogLauncher. On success it closes the progress dialog and
 * the owner, notifies owner.callback if present, and shows the reward result with a withdraw
 * action that opens the withdraw page. On failure it shows the error, closes the progress dialog
 * and resets submitting through UnlockWithdrawDialog.
 */
package miveren.dialog;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

public class VideoCoinCallback implements LYTaskUtils.CommitCallback{

    public final TaskDialogLauncher owner;

    public VideoCoinCallback(TaskDialogLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int task, int amount, int tipsType) {
        owner.progressDialog.dismiss();
        owner.dismiss();
        if (owner.callback != null) {
            owner.callback.onFinish();
        }
        LYGameTaskManager.getInstance().showRewardResultCallback(owner.mContext, 0, tipsType, new VideoCoinAwardDialog.WithdrawCallback() {
            @Override
            public void onWithdraw() {
                LYGameTaskManager.getInstance().showWithdraw(owner.mContext, null);
            }
        });
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        LYToastUtils.show(owner.mContext, errorMessage);
        owner.progressDialog.dismiss();
        // Resetting submitting lets the user retry the commit.
        UnlockWithdrawDialog.setSubmitting(owner, false);
    }
}
