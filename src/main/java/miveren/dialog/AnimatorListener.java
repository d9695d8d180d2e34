/*
 * An animator listener that ignores the holder it is given.
 */
package miveren.dialog;

import android.animation.AnimatorListenerAdapter;

public class AnimatorListener extends AnimatorListenerAdapter {

    public AnimatorListener(AnimatorHolder holder) {
    }
}
