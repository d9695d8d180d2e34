package com.jalbero.tasks.handler;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The game's music and sound switches, kept in their own preferences under the keys "music" and
 * "sound". A switch never set counts as on.
 */
public class GameSetting {

    private static final String PREFS = "game_setting";
    private static final String MUSIC = "music";
    private static final String SOUND = "sound";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static HashMap<String, Boolean> getMusicEnable(Context context) {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put(MUSIC, prefs(context).getBoolean(MUSIC, true));
        map.put(SOUND, prefs(context).getBoolean(SOUND, true));
        return map;
    }

    public static void setMusicEnable(Context context, String key, boolean enable) {
        prefs(context).edit().putBoolean(key, enable).apply();
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
