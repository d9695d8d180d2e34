package miveren.dialog;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

/**
 * Shows coins that a page outside the dialogs (an H5 page, a retained ad) has added.
 */
public class RewardNotifier {

    public static void showReward(Context context, int coin) {
        if (coin > 0) {
            LYGameTaskManager.getInstance().showRewardResult(context, coin, 0);
        }
    }

    public static void notifyReward(Context context, int coin) {
        showReward(context, coin);
    }
}
