package miveren.helper;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnCoinCallback;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * Shows a committed task's reward on the handler's page, or the failure as a toast.
 */
public class CoinCallbackAdapter implements OnCoinCallback {

    public final TaskActionHandler handler;

    public CoinCallbackAdapter(TaskActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int coin, int todayReward) {
        LYGameTaskManager.getInstance().showRewardResult(handler.activity, coin, todayReward);
    }

    @Override
    public void onError(int code, String message) {
        LYToastUtils.show(handler.activity, message);
    }
}
