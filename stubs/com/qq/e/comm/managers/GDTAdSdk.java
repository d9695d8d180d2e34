// Plain stand-in for the Tencent ad SDK's GDTAdSdk: init keeps the app id, no network.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static GDTAdManager manager;

    public static void init(Context context, String appId) {
        manager = new GDTAdManager(appId);
    }

    /** Null until init has run. */
    public static GDTAdManager getGDTAdManger() {
        return manager;
    }
}
