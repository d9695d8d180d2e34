package miveren.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;

/**
 * Both rewards of one task at once: red packet coupons and video coins. "去提现" runs the
 * callback's action.
 */
public class RewardResultDialog extends LYTipsDialog {

    public static RewardResultDialog current;

    public TextView couponText;
    public TextView coinText;
    public ResultCallback callback;

    public RewardResultDialog(Context context) {
        super(context, null);
        couponText = tv_title;
        coinText = tv_message;
        setLeftButtonName("知道了");
        setRightButtonName("去提现");
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                if (callback != null) {
                    callback.onAction();
                }
            }
        };
    }

    /**
     * Same rule as the single reward dialogs' withdraw tips: a successful reward in the
     * piggy-bank model (2) hides the withdraw action.
     */
    public void setShowAd(boolean rewardSuccess) {
        boolean hide = rewardSuccess && LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2;
        btn_right.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }

    public interface ResultCallback {
        void onAction();
    }
}
