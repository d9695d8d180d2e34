package com.jalbero.tasks.dialog;

import android.content.Context;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;

/**
 * Keeps today's time in the game, for the healthy-play tips.
 */
public class HealthTipsDialog {

    /**
     * Adds a span spent in the game to today's total; a new day starts from zero.
     */
    public static void addHealthTime(Context context, long time) {
        String today = LYDateUtils.getToday();
        if (!today.equals(LYConfigUtils.getString(context, "health_day"))) {
            LYConfigUtils.setString(context, "health_day", today);
            LYConfigUtils.setLong(context, "health_time", 0L);
        }
        LYConfigUtils.setLong(context, "health_time", LYConfigUtils.getLong(context, "health_time") + time);
    }
}
