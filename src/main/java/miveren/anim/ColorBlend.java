/*
 * Composites two ARGB colors by alpha, with dstColor laid over srcColor: blendColors works out the
 * combined alpha once and passes it to blendChannel for each of red, green and blue.
 */
package miveren.anim;

import android.graphics.Color;

public final class ColorBlend {
    static {
        new ThreadLocal<>();
    }

    public static int blendColors(final int dstColor, final int srcColor) {
        final int dstAlpha = Color.alpha(dstColor);
        final int srcAlpha = Color.alpha(srcColor);

        // Combined alpha is 255 minus the product of both transparencies; for alpha 128 and 128
        // that is 255 - 127*127/255 = 255 - 63 = 192 in integer math.
        final int newAlpha = 255 - (255 - dstAlpha) * (255 - srcAlpha) / 255;

        return Color.argb(newAlpha,
                blendChannel(Color.red(dstColor), dstAlpha,
                        Color.red(srcColor), srcAlpha, newAlpha),
                blendChannel(Color.green(dstColor), dstAlpha,
                        Color.green(srcColor), srcAlpha, newAlpha),
                blendChannel(Color.blue(dstColor), dstAlpha,
                        Color.blue(srcColor), srcAlpha, newAlpha));
    }

    public static int blendChannel(final int dstColor, final int dstAlpha,
                                    final int srcColor, final int srcAlpha, final int newAlpha) {
        if (newAlpha == 0) {
            // avoid dividing by 0: a fully transparent result gets channel 0
            return 0;
        }
        // dst is weighted by its own alpha, and src by its alpha times dst's leftover
        // transparency, all over the new alpha; red 255 at alpha 128 over red 0 at alpha 128 with
        // newAlpha 192 gives 255*255*128/(192*255) = 170.
        return ((255 - dstAlpha) * (srcColor * srcAlpha) + dstColor * 255 * dstAlpha) /
                (newAlpha * 255);
    }
}
