/*
 * Animator listener that, when its animation ends, reports a failed match to the swipe captcha
 * view's callback; nothing is reported when no callback is set.
 */
package miveren.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalbero.tasks.view.SwipeCaptchaView;

public class SwipeCaptchaEndListener extends AnimatorListenerAdapter {

    public final SwipeCaptchaView view;

    public SwipeCaptchaEndListener(SwipeCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SwipeCaptchaView.Callback callback = view.listener;
        if (callback != null) callback.matchFailed(view);
    }
}
