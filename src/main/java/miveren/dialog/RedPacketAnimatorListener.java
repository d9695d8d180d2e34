/*
 * Animator listener that inherits every callback unchanged from AnimatorListenerAdapter.
 */
package miveren.dialog;

import android.animation.AnimatorListenerAdapter;

/**
 * 红包动画监听
 */
public class RedPacketAnimatorListener extends AnimatorListenerAdapter {
    public RedPacketAnimatorListener(RedPacketDialog dialog) {

    }
}
