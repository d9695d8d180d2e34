/*
 * Relays a coin task outcome from an OnCoinCallback to the task manager, which shows the reward
 * result in the owning dialog's context.
 */
package miveren.dialog;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnCoinCallback;

/**
 * 金币任务结果回调
 */
public class CoinResultCallback implements OnCoinCallback {

    /**
     * Only its mContext is read, as the context for the result display.
     */
    public final CoinRewardDialog dialog;

    public CoinResultCallback(CoinRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onResult(int addCoin, int adType) {
        LYGameTaskManager.getInstance().showRewardResult(dialog.mContext, addCoin, adType, false);
    }
}
