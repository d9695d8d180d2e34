/*
 * Update listener that copies each animated integer into the captcha view's offset and redraws the
 * view, so the animator has to produce Integer values for the cast to hold.
 */
package miveren.widget;

import android.animation.ValueAnimator;

import com.jalbero.tasks.view.SwipeCaptchaView;

public class SwipeCaptchaOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final SwipeCaptchaView view;

    public SwipeCaptchaOffsetListener(SwipeCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.offset = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
