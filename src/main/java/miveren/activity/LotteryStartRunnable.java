/*
 * Spins the lottery panel to a given position. When the panel reports that the game has ended, the
 * listener runs LotteryResultRunnable on the same thread, which refreshes progress and shows the
 * result dialog chosen from the item at that position.
 */
package miveren.activity;

import com.jalbero.tasks.activity.LYLotteryActivity;
import com.jalbero.tasks.luck.LuckyMonkeyPanelView;

public class LotteryStartRunnable implements Runnable {

    public final LYLotteryActivity activity;
    public final int position;

    public LotteryStartRunnable(LYLotteryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        LotteryPanelListener listener = new LotteryPanelListener(this);
        activity.panel.setGameListener(listener);
        activity.panel.spinTo(position);
    }

    public class LotteryPanelListener implements LuckyMonkeyPanelView.GameListener {

        /**
         * The outer runnable is kept so the result step can read its activity and its position.
         */
        public final LotteryStartRunnable startRunnable;

        public LotteryPanelListener(LotteryStartRunnable startRunnable) {
            this.startRunnable = startRunnable;
        }

        @Override
        public void onGameEnd() {
            new LotteryResultRunnable(this).run();
        }

    }

}
