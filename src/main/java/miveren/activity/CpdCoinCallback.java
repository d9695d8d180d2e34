/*
 * Receives the result of a coin reward request for a CPD task screen. On success it closes the
 * progress dialog, marks the task openable, redraws the button and shows the reward. On error it
 * shows the message, closes the dialog and clears isSubmitting so the user can submit again.
 */
package miveren.activity;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.activity.LYCpdTaskActivity;
import com.jalbero.tasks.impl.OnCoinCallback;
import com.jalbero.tasks.utils.LYToastUtils;

public class CpdCoinCallback implements OnCoinCallback {

    public final LYCpdTaskActivity activity;

    public CpdCoinCallback(LYCpdTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int coinType, int rewardAmount) {
        activity.progressDialog.dismiss();
        activity.isOpenable = true;
        activity.updateButtonText();
        LYGameTaskManager.getInstance().showRewardResult(activity.appContext, coinType, rewardAmount);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        LYToastUtils.show(activity, errorMessage);
        activity.progressDialog.dismiss();
        activity.isSubmitting = false;
    }

}
