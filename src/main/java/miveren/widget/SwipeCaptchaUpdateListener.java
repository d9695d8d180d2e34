/*
 * Update listener that logs each animated float, sets the captcha view's swiped flag from it, and
 * redraws the view.
 */
package miveren.widget;

import android.animation.ValueAnimator;
import android.util.Log;

import com.jalbero.tasks.view.SwipeCaptchaView;

public class SwipeCaptchaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SwipeCaptchaView view;

    public SwipeCaptchaUpdateListener(SwipeCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float offset = (Float) animation.getAnimatedValue();
        Log.d("SwipeCaptchaView", "onAnimationUpdate: " + offset);
        // The flag flips at the halfway point: 0.49 leaves it false, while 0.5 and above set it
        // true.
        if (offset < 0.5f) {
            SwipeCaptchaView.setSwiped(view, false);
        } else {
            SwipeCaptchaView.setSwiped(view, true);
        }
        view.invalidate();
    }
}
