/*
 * Update listener that moves every floating ball vertically by the animated offset times that
 * ball's own ratio, so balls with different ratios drift by different amounts.
 */
package miveren.widget;

import android.animation.ValueAnimator;

import com.jalbero.tasks.view.FloatBallLayout;
import com.jalbero.tasks.view.FloatBallView;

public class FloatBallTranslateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FloatBallLayout layout;

    public FloatBallTranslateListener(FloatBallLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float offset = (Float) animation.getAnimatedValue();
        for (int i = 0; i < layout.floatBalls.size(); i++) {
            FloatBallView floatBall = layout.floatBalls.get(i);
            float ratio = floatBall.getFloatBallInfo().ratio;
            // Example: an offset of 20 moves a ball with ratio 0.5 down by 10 px and a ball with
            // ratio -1 up by 20 px.
            floatBall.setTranslationY(ratio*offset);
        }
    }
}
