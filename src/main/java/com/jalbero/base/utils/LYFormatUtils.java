package com.jalbero.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LYFormatUtils {

    /**
     * Rounds half up to two decimals (fen), e.g. 0.125 gives 0.13. NaN and infinities pass through.
     */
    public static float formatFloatRound(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }
}
