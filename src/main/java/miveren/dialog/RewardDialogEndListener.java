package miveren.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The pulse repeats until the dialog cancels it; the light's rotation stops with it.
 */
public class RewardDialogEndListener extends AnimatorListenerAdapter {

    public final RewardDialog dialog;

    public RewardDialogEndListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dialog.rotateAnimator != null) {
            dialog.rotateAnimator.cancel();
        }
    }
}
