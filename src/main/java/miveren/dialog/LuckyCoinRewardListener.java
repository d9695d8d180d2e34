package miveren.dialog;

import android.content.Intent;

import com.jalbero.tasks.impl.OnSucceedListener;

/**
 * Reward video started from LuckyCoinDialog. The video's task commit shows the reward itself;
 * success only tells the coin views to redraw.
 */
public class LuckyCoinRewardListener implements OnSucceedListener {

    public final LuckyCoinDialog dialog;

    public LuckyCoinRewardListener(LuckyCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSucceed() {
        dialog.mContext.sendBroadcast(new Intent("UPDATE_COIN"));
    }

    @Override
    public void onError(String message) {
    }
}
