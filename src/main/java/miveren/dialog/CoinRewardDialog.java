package miveren.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.impl.OnCoinCallback;

/**
 * Offers a coin reward of amount. The listener commits the reward the caller stands for when
 * "领取" is tapped, and the commit result is shown through CoinResultCallback.
 */
public class CoinRewardDialog extends LYTipsDialog {

    public static CoinRewardDialog current;

    public int amount;
    public TextView amountText;
    public TextView descText;
    public Listener listener;

    public CoinRewardDialog(Context context) {
        super(context, null);
        setTitle("恭喜获得红包券");
        // The title line carries the yuan hint that the manager writes for large amounts.
        amountText = tv_message;
        descText = tv_title;
        btn_left.setVisibility(View.GONE);
        setRightButtonName("领取");
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                if (listener != null) {
                    listener.onClaim(amount, new CoinResultCallback(CoinRewardDialog.this));
                }
            }
        };
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }

    public interface Listener {
        /**
         * Commits the reward and reports the result to callback.
         */
        void onClaim(int amount, OnCoinCallback callback);
    }
}
