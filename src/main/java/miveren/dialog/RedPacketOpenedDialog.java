/*
 * Shows the opened red packet: callers fill coinText, set expireTime and buttonListener, then send
 * message 1 to countdownHandler to start a once-per-second "红包有效期" countdown. While it is visible,
 * the OK button pulses. Tapping OK records the view and dismisses. onDismissed then stops the
 * countdown and animation and calls buttonListener only when the dismissal came from OK.
 */
package miveren.dialog;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnButtonClickListener;
import miveren.log.UiHelper;

public class RedPacketOpenedDialog extends LYBaseDialog implements View.OnClickListener {
    public AnimatorSet animatorSet;
    public TextView coinText;
    public TextView okButton;
    /**
     * Set only by the OK button, so onDismissed can tell an OK tap from any other dismissal.
     */
    public View clickedView;
    public TextView tipsText;
    /**
     * Expiry time in epoch milliseconds; updateCountdownText measures the remaining time against
     * it.
     */
    public long expireTime;
    public OnButtonClickListener buttonListener;

    public RedPacketOpenedDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.black_70);
        // On Lollipop and later, the status bar is made transparent and the root layout, if
        // present, does not fit system windows, matching the red packet dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, Integer.MIN_VALUE);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootView = findViewById(R.id.root_layout);
            if (rootView != null) {
                rootView.setFitsSystemWindows(false);
            }
        }
        // All cancel paths are disabled, so OK is the only dismissal path within this class.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    @Override
    public View customPanel() {
        View redPacketLayout = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_newuser_redpacket_opened, null);
        okButton = (TextView) redPacketLayout.findViewById(R.id.btn_ok);
        LinearLayout coinContainer = redPacketLayout.findViewById(R.id.ll_coin_container);
        okButton.setOnClickListener(this);

        coinText = redPacketLayout.findViewById(R.id.tv_coin);
        TextView moneyText = redPacketLayout.findViewById(R.id.tv_money);
        tipsText = redPacketLayout.findViewById(R.id.tv_withdrawals_tips);
        return redPacketLayout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            clickedView = v;
            dismiss();
        }
    }

    /**
     * Bound to the Looper of the thread constructing the dialog. Each message 1 refreshes the text
     * and schedules the next tick 1000 ms later; removing first keeps at most one tick pending.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                tick(RedPacketOpenedDialog.this);
                countdownHandler.removeMessages(1);
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public static void tick(RedPacketOpenedDialog dialog) {
        dialog.updateCountdownText();
    }

    /**
     * Remaining seconds are (expireTime - now) / 1000; for example, 86,400,000 ms left passes
     * 86400 to LYDateUtils.parseSecond. Nothing clamps the value at zero, so after expireTime a
     * negative number is passed.
     */
    public final void updateCountdownText() {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder contentStr = UiHelper.newBuilder("红包有效期：");
        String expireStr = contentStr.append(LYDateUtils.parseSecond((expireTime - currentTimeMillis) / 1000L)).toString();
        this.tipsText.setText(expireStr);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Without this removal the handler would keep rescheduling itself and updating tipsText
        // after the dialog is gone.
        countdownHandler.removeMessages(1);
        // buttonListener runs only for an OK-triggered dismissal, and only if a listener was set.
        if (clickedView != null) {
            if (clickedView.getId() == R.id.btn_ok) {
                if (buttonListener != null) {
                    buttonListener.onButtonClick();
                }
            }
        }

    }

    @Override
    public void onShow() {
        super.onShow();
        // 这里是控制按钮的定时的缩放
        ObjectAnimator containerAnimatorX = ObjectAnimator.ofFloat(okButton, "ScaleX", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f);
        containerAnimatorX.setDuration(2000);
        containerAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        containerAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator containerAnimatorY = ObjectAnimator.ofFloat(okButton, "ScaleY", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f);
        containerAnimatorY.setDuration(2000);
        containerAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        containerAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(containerAnimatorX, containerAnimatorY);
        animatorSet.addListener(new AnimatorListenerAdapter() { });
        animatorSet.addListener(new AnimatorListenerAdapter() { });
        animatorSet.start();

    }
}
