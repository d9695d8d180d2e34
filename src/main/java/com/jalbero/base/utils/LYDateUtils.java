package com.jalbero.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类。Dates are "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class LYDateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 今天的日期，如 2024-05-01
     */
    public static String getToday() {
        return format(DATE, System.currentTimeMillis());
    }

    /**
     * The day of the given time as a number, e.g. 20240501, so each calendar day has its own key.
     */
    public static int getDay(long time) {
        return Integer.parseInt(format("yyyyMMdd", time));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" to milliseconds; an empty or malformed date gives 0.
     */
    public static long parseDateToLong(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String parseLongTime(long time) {
        return format(DATE_TIME, time);
    }

    public static String parseYearMonthDay(long time) {
        return format(DATE, time);
    }

    /**
     * Seconds as a countdown "HH:mm:ss", e.g. 3725 gives 01:02:05.
     */
    public static String parseSecond(long second) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }

    /**
     * Milliseconds as a countdown "mm:ss", e.g. 125000 gives 02:05.
     */
    public static String parseCountDown(long millis) {
        long second = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 125000 gives 2分5秒 and 5000 gives 5秒.
     */
    public static String parseFenMiao(long millis) {
        long second = millis / 1000;
        return second >= 60 ? (second / 60) + "分" + (second % 60) + "秒" : second + "秒";
    }
}
