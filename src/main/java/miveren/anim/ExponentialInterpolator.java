/*
 * Supplies an Interpolator whose curve is built from exponentials and rescaled so that input 1
 * maps to 1.
 */
package miveren.anim;

import android.view.animation.Interpolator;

public class ExponentialInterpolator implements Interpolator {
    public static float exponentialEase(float f) {
        float scaled = f * 8.0f;
        // Input is stretched by 8; below 1 the curve is s - 1 + e^-s, above 1 it rises from 1/e
        // toward 1, both halves meet at 1/e, and f = 1 gives about 0.9994.
        return scaled < 1.0f ? scaled - (1.0f - (float) Math.exp(-scaled))
                : 0.36787945f + (1.0f - (float) Math.exp(1.0f - scaled)) * 0.63212055f;
    }

    public static final float normalizeScale = 1.0f / exponentialEase(1.0f);
    public static final float offset = 1.0f - (exponentialEase(1.0f) * normalizeScale);

    public float getInterpolation(float f) {
        float exponentialEase = (normalizeScale * exponentialEase(f));
        return exponentialEase > 0.0f ? offset + exponentialEase : exponentialEase;
    }
}
