package miveren.dialog;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.model.TaskReward;

/**
 * Coin reward of a float ball. "领取" plays the float ball task's video (task 9); once it is
 * committed the ball waits cutDownTime seconds before it can be claimed again. Opened without a
 * ball (show), it only displays a reward.
 */
public class RewardDialog extends LYBaseDialog implements View.OnClickListener {

    public TaskReward reward;
    public RewardListener listener;
    public TextView coinText;
    public TextView balanceText;
    public ImageView lightView;
    public TextView buttonView;
    public AnimatorSet rotateAnimator;
    public AnimatorSet scaleAnimator;

    public RewardDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_float_reward, null);
        lightView = view.findViewById(R.id.iv_light);
        coinText = view.findViewById(R.id.tv_coin);
        balanceText = view.findViewById(R.id.tv_balance);
        buttonView = view.findViewById(R.id.tv_receive);
        buttonView.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_receive || reward == null) {
            dismiss();
            return;
        }
        LYGameTaskManager.getInstance().commitTask((Activity) mContext, 9, true, new OnSucceedListener() {
            @Override
            public void onSucceed() {
                long wait = LYGameTaskManager.getInstance().getLySdkParams().cutDownTime * 1000L;
                LYConfigUtils.setLong(mContext, "float_ball_time_" + reward.index, LYGameTaskManager.getWebTime() + wait);
                if (listener != null) {
                    listener.onRewardReady(reward);
                }
                dismiss();
            }

            @Override
            public void onError(String message) {
                LYToastUtils.show(mContext, message);
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // The rotation stops with the pulse, see RewardDialogEndListener.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }

    /**
     * Milliseconds until the ball with this 1-based index can be claimed again, never negative.
     */
    public static long getRemainingTime(Context context, int index) {
        long next = LYConfigUtils.getLong(context, "float_ball_time_" + index);
        return Math.max(next - LYGameTaskManager.getWebTime(), 0L);
    }

    /**
     * Shows a reward that is already added, such as a continuous sign-in prize.
     */
    public static void show(Context context, String coin) {
        RewardDialog dialog = new RewardDialog(context);
        dialog.coinText.setText(String.format("+%s金币", coin));
        dialog.balanceText.setText(String.format("我的金币：%d", LYGameTaskManager.getInstance().getUserInfo().coin));
        dialog.buttonView.setText("知道了");
        dialog.show();
    }

    public interface RewardListener {
        void onRewardReady(TaskReward reward);
    }
}
