/*
 * Animator listener for the swipe captcha's success animation: on start it marks the view as
 * showing, and on end it reports a match success to the view's callback when one is set.
 */
package miveren.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalbero.tasks.view.SwipeCaptchaView;

public class SwipeCaptchaAnimListener extends AnimatorListenerAdapter {

    public final SwipeCaptchaView view;

    public SwipeCaptchaAnimListener(SwipeCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SwipeCaptchaView.Callback callback = view.listener;
        if (callback != null) callback.matchSuccess(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SwipeCaptchaView.setShowing(view, true);
    }
}
