// Plain stand-in for the Kuaishou ad SDK's KsAdSDK: init keeps the config, no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    /** Keeps the config and reports success on the main looper; the load manager exists from then on. */
    public static boolean init(Context context, final SdkConfig config) {
        if (config == null || config.appId == null || config.appId.isEmpty()) {
            return false;
        }
        loadManager = new KsLoadManager();
        if (config.initCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    config.initCallback.onSuccess();
                }
            });
        }
        return true;
    }

    /** Null until init has run, as the callers expect. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
