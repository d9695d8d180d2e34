package com.jalbero.tasks.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import miveren.model.TaskReward;
import miveren.widget.FloatBallClickListener;
import miveren.widget.FloatBallTranslateListener;

/**
 * Holds the reward balls at the slots their infos give, tilted by their angle, drifting up and
 * down while resumed. A tap on a ball goes to FloatBallClickListener, which reaches the float
 * ball manager through the click listener set here.
 */
public class FloatBallLayout extends FrameLayout {

    /**
     * Marks who owns the balls; FloatBallClickListener reads it back.
     */
    public interface OnFloatBallClickListener {
    }

    public Context context;
    public OnFloatBallClickListener clickListener;
    public final List<FloatBallView> floatBalls = new ArrayList<>();
    public ValueAnimator driftAnimator;

    public FloatBallLayout(Context context) {
        this(context, null);
    }

    public FloatBallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFloatBallInfos(List<TaskReward> infos) {
        removeAllViews();
        floatBalls.clear();
        for (int i = 0; i < infos.size(); i++) {
            TaskReward info = infos.get(i);
            if (info.ratio == 0) {
                // neighbouring balls drift by different amounts
                info.ratio = 1f - 0.2f * i;
            }
            FloatBallView ball = new FloatBallView(context);
            ball.setFloatBallInfo(info);
            ball.setRotation(info.angle);
            ball.setOnClickListener(new FloatBallClickListener(this, info));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.offsetX;
            lp.topMargin = (int) info.offsetY;
            addView(ball, lp);
            floatBalls.add(ball);
        }
    }

    public void updateFloatBall(TaskReward info) {
        for (FloatBallView ball : floatBalls) {
            if (ball.getFloatBallInfo().index == info.index) {
                ball.setFloatBallInfo(info);
            }
        }
    }

    public void resumeBalls() {
        if (driftAnimator == null) {
            float distance = 8 * getResources().getDisplayMetrics().density;
            driftAnimator = ValueAnimator.ofFloat(-distance, distance);
            driftAnimator.setDuration(1500);
            driftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            driftAnimator.setRepeatMode(ValueAnimator.REVERSE);
            driftAnimator.addUpdateListener(new FloatBallTranslateListener(this));
            driftAnimator.start();
        } else if (driftAnimator.isPaused()) {
            driftAnimator.resume();
        }
    }

    public void pauseBalls() {
        if (driftAnimator != null) {
            driftAnimator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (driftAnimator != null) {
            driftAnimator.cancel();
            driftAnimator = null;
        }
    }
}
