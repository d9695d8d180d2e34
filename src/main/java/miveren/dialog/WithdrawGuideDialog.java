package miveren.dialog;

import android.content.Context;

/**
 * Withdraw page of the reward-panel model (3): its withdraw tiers and the video coin task that
 * leads to them.
 */
public class WithdrawGuideDialog extends WithdrawAmountPanel {

    public static WithdrawGuideDialog current;

    public WithdrawGuideDialog(Context context) {
        super(context);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }
}
