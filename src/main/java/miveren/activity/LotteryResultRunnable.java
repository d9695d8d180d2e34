package miveren.activity;

import com.jalbero.tasks.activity.LYLotteryActivity;

import miveren.dialog.LuckyCoinDialog;

public class LotteryResultRunnable implements Runnable {

    public final LotteryStartRunnable.LotteryPanelListener listener;

    public LotteryResultRunnable(LotteryStartRunnable.LotteryPanelListener listener) {
        this.listener = listener;
    }

    /**
     * The title of the item at the spun position picks the dialog: the literal match shows type 0,
     * anything else type 1.
     */
    @Override
    public void run() {
        LYLotteryActivity act = listener.startRunnable.activity;
        act.refreshProgress();
        act.updateBoxButtons();
        // The position must be a valid index into luckItems.
        int idx = listener.startRunnable.position;
        if ("金币".equals(act.luckItems.get(idx).title)) {
            LuckyCoinDialog dialog = new LuckyCoinDialog(act.activity);
            dialog.showType = 0;
            dialog.show();
        } else {
            LuckyCoinDialog dialog = new LuckyCoinDialog(act.activity);
            dialog.showType = 1;
            dialog.show();
        }
    }

}
