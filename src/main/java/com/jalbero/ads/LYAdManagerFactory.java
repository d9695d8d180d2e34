package com.jalbero.ads;

import android.content.Context;

import com.jalbero.base.utils.LYLog;

/**
 * Creates the one LYAdManager of the process and hands it out. getLYAdManager is null until
 * getInstance has run, which the task SDK's init does; it must run on a Looper thread.
 */
public final class LYAdManagerFactory {
    private static LYAdManager adManager;

    public static synchronized LYAdManager getInstance(Context context, String appId, String channel, boolean debug) {
        LYLog.EnableLog = debug;
        if (adManager == null) {
            adManager = new LYAdManager(context, appId, channel);
        }
        return adManager;
    }

    public static LYAdManager getLYAdManager() {
        return adManager;
    }
}
