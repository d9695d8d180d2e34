package com.jalbero.base.utils;

import android.util.Log;

/**
 * 日志工具类，EnableLog 为 false 时不输出
 */
public class LYLog {
    public static boolean EnableLog = false;

    public static void v(String tag, Object msg) {
        if (EnableLog) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (EnableLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (EnableLog) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (EnableLog) Log.e(tag, String.valueOf(msg));
    }
}
