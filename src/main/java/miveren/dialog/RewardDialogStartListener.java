package miveren.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the reward's light behind the coin once the button starts pulsing.
 */
public class RewardDialogStartListener extends AnimatorListenerAdapter {

    public final RewardDialog dialog;

    public RewardDialogStartListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.lightView.setVisibility(View.VISIBLE);
    }
}
