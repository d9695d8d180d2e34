package com.jalbero.tasks.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

import miveren.widget.SwipeCaptchaAnimListener;
import miveren.widget.SwipeCaptchaEndListener;
import miveren.widget.SwipeCaptchaOffsetListener;
import miveren.widget.SwipeCaptchaUpdateListener;

/**
 * A slide captcha: the user drags the block onto the gap. Let go close enough to it, a light sweeps
 * over the picture and the callback hears matchSuccess; otherwise the block blinks and the
 * callback hears matchFailed, and the user may drag again.
 */
public class SwipeCaptchaView extends View {

    public interface Callback {
        void matchSuccess(SwipeCaptchaView view);

        void matchFailed(SwipeCaptchaView view);
    }

    public Callback listener;
    /** Left edge of the sweeping light while showing. */
    public int offset;
    /** True while the success light sweeps, and after. */
    public boolean showing;
    /** False while the block is blinked out after a miss. */
    public boolean swiped = true;
    public int blockSize;
    public int gapLeft;
    public float blockLeft;
    public boolean animating;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setShowing(SwipeCaptchaView view, boolean showing) {
        view.showing = showing;
    }

    public static void setSwiped(SwipeCaptchaView view, boolean swiped) {
        view.swiped = swiped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        blockSize = Math.min(w, h) / 3;
        // the gap lies in the right part, never under the block's start
        int range = Math.max(1, w - blockSize * 5 / 2);
        gapLeft = blockSize * 3 / 2 + new Random().nextInt(range);
        blockLeft = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showing || animating || blockSize == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                blockLeft = Math.max(0, Math.min(getWidth() - blockSize, event.getX() - blockSize / 2f));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                matchCaptcha();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Judges the block's place: within a fifth of the block from the gap passes.
     */
    public void matchCaptcha() {
        animating = true;
        ValueAnimator animator;
        if (Math.abs(blockLeft - gapLeft) < blockSize / 5f) {
            blockLeft = gapLeft;
            animator = ValueAnimator.ofInt(-blockSize, getWidth());
            animator.setDuration(600);
            animator.addUpdateListener(new SwipeCaptchaOffsetListener(this));
            animator.addListener(new SwipeCaptchaAnimListener(this));
        } else {
            // an odd number of runs ends on 1, the block shown again
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(120);
            animator.setRepeatCount(4);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new SwipeCaptchaUpdateListener(this));
            animator.addListener(new SwipeCaptchaEndListener(this));
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = (getHeight() - blockSize) / 2;
        paint.setColor(0xFF90CAF9);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0x99000000);
        canvas.drawRect(gapLeft, top, gapLeft + blockSize, top + blockSize, paint);
        if (swiped) {
            paint.setColor(0xFFFFB300);
            canvas.drawRect(blockLeft, top, blockLeft + blockSize, top + blockSize, paint);
        }
        if (showing) {
            paint.setColor(0x88FFFFFF);
            canvas.drawRect(offset, 0, offset + blockSize, getHeight(), paint);
        }
    }
}
