// Plain stand-in for the Pangle ad SDK's constants.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }

    /** Scenes an ad is shown in. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
