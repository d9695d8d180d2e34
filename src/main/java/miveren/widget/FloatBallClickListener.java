/*
 * Click listener for one floating ball. When the ball's reward is claimable, it builds and shows
 * the reward dialog; otherwise it shows a toast telling the user the reward can be claimed after
 * the countdown. The dialog gets the reward, a coin line, and the user's coin balance with its
 * yuan value highlighted. It also gets a FloatBallTaskListener that wraps the layout's click
 * handler, so claiming feeds back into the float ball manager. Two endless animator sets, a
 * rotating light and a pulsing button, are started before the dialog is shown.
 */
package miveren.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.floatball.FloatBallManager;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYTextColorUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.view.FloatBallLayout;

import miveren.dialog.RewardDialog;
import miveren.dialog.RewardDialogEndListener;
import miveren.dialog.RewardDialogStartListener;
import miveren.floatball.FloatBallTaskListener;
import miveren.model.TaskReward;

public class FloatBallClickListener implements View.OnClickListener {

    public final FloatBallLayout layout;

    public final TaskReward reward;

    public FloatBallClickListener(FloatBallLayout layout, TaskReward reward) {
        this.layout = layout;
        this.reward = reward;
    }

    @Override
    public void onClick(View view) {
        TaskReward reward = this.reward;
        if (reward.claimable) {
            // A claimable reward does nothing when the layout has no click listener.
            FloatBallLayout.OnFloatBallClickListener clickListener = layout.clickListener;
            if (clickListener != null) {
                // The cast assumes the layout's listener is the manager's BallClickHandler, which
                // supplies the activity and is what the reward listener later reaches back into.
                FloatBallManager.BallClickHandler handler = (FloatBallManager.BallClickHandler) clickListener;
                Activity activity = handler.floatBallManager.activity;
                FloatBallTaskListener taskListener = new FloatBallTaskListener(handler);
                RewardDialog dialog = new RewardDialog(activity);
                dialog.reward = reward;
                dialog.coinText.setText(String.format("+%s金币", Integer.valueOf(reward.coin)));
                int coin = LYGameTaskManager.getInstance().getUserInfo().coin;
                // The yuan text comes from coinChangeYuan plus a suffix, and that same substring
                // is passed as the part of the balance line to color yellow.
                String yuan = LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin) + "元";
                String balance = String.format("我的金币：%d≈%s", Integer.valueOf(coin), yuan);
                SpannableString highlighted = LYTextColorUtils.highlightOnlyText(dialog.mContext.getResources()
                        .getColor(R.color.yellow), balance, yuan);
                dialog.balanceText.setText(highlighted);
                dialog.listener = taskListener;

                // endless rotation of the light behind the reward
                dialog.rotateAnimator = new AnimatorSet();
                // One full turn takes 3000 ms and repeats forever. Because 0 and 360 degrees look
                // the same and the interpolator is linear, the restart shows no jump or pause.
                ObjectAnimator rotation = ObjectAnimator.ofFloat(dialog.lightView, "rotation", new float[]{0.0F, 360.0F})
                        .setDuration(3000L);
                rotation.setRepeatCount(ValueAnimator.INFINITE);
                rotation.setRepeatMode(ValueAnimator.RESTART);
                dialog.rotateAnimator.playTogether(rotation);
                LinearInterpolator interpolator = new LinearInterpolator();
                dialog.rotateAnimator.setInterpolator(interpolator);
                dialog.rotateAnimator.start();

                // endless pulsing of the button
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(dialog.buttonView, "ScaleX", new float[]{1.0F, 0.9F, 1.0F});
                scaleX.setDuration(1500L);
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleX.setRepeatMode(ValueAnimator.RESTART);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(dialog.buttonView, "ScaleY", new float[]{1.0F, 0.9F, 1.0F});
                scaleY.setDuration(1500L);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                scaleY.setRepeatMode(ValueAnimator.RESTART);
                // Both scale animators run 1.0 to 0.9 to 1.0 over 1500 ms together, so the button
                // shrinks by 10% and back each cycle.
                dialog.scaleAnimator = new AnimatorSet();
                dialog.scaleAnimator.playTogether(scaleX, scaleY);
                // Because the child animators repeat forever, the end listener only fires if the
                // set is ended or cancelled.
                dialog.scaleAnimator.addListener(new RewardDialogStartListener(dialog));
                dialog.scaleAnimator.addListener(new RewardDialogEndListener(dialog));
                dialog.scaleAnimator.start();
                // Both animations are started before show, so they are already running when the
                // dialog appears.
                dialog.show();
            }
        } else {
            LYToastUtils.show(layout.context, "倒计时结束后可领取");
        }
    }
}
