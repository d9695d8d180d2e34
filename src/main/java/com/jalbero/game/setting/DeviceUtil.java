package com.jalbero.game.setting;

/**
 * Maps a position on the 360x640 design screen to the game's screen of GameAttribute.width x
 * GameAttribute.height, so the menu keeps its layout on any screen size.
 */
public class DeviceUtil {

    private static final float designWidth = 360f;
    private static final float designHeight = 640f;

    public static float getActorX(float x) {
        return x * GameAttribute.width / designWidth;
    }

    public static float getActorY(float y) {
        return y * GameAttribute.height / designHeight;
    }
}
