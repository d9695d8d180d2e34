package miveren.dialog;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

/**
 * Main page of the reward-panel model (3): the withdraw tiers with their video coin tasks. Opened
 * with showDailySign, closing it leads to the day's sign-in while it is not done.
 */
public class RewardTaskPanel extends WithdrawAmountPanel {

    public static RewardTaskPanel current;

    public boolean showDailySign;

    public RewardTaskPanel(Context context) {
        super(context);
        titleText.setText("领红包");
    }

    public static void show(Context context, boolean showDailySign) {
        if (current != null) {
            current.dismiss();
        }
        current = new RewardTaskPanel(context);
        current.showDailySign = showDailySign;
        current.show();
    }

    public static void showPanel(Context context, boolean showDailySign) {
        show(context, showDailySign);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
        if (showDailySign && LYGameTaskManager.getInstance().getUserInfo().signStatus != 1) {
            LYGameTaskManager.getInstance().showTixian1000Dialog(mContext);
        }
    }
}
