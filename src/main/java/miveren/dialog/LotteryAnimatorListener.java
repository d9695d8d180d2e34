package miveren.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the lottery wheel's spin. The wheel stopped on actionType: 6 is the cash task fetched
 * before the spin, every other prize is claimed through receiveReward.
 */
public class LotteryAnimatorListener extends AnimatorListenerAdapter {

    public final LotteryDialog dialog;
    public final int actionType;

    public LotteryAnimatorListener(LotteryDialog dialog, int actionType) {
        this.dialog = dialog;
        this.actionType = actionType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // startSpin only builds a new animator while this one is cleared.
        dialog.rotateAnimator = null;
        dialog.closeButton.setClickable(true);
        if (!dialog.isShowing()) {
            return;
        }
        if (actionType == 6 && dialog.vipTaskInfo != null) {
            dialog.refreshInfo();
            UnlockWithdrawDialog.showDialog(dialog.mContext, null, dialog.vipTaskInfo, 4);
        } else {
            dialog.receiveReward(actionType);
        }
    }
}
