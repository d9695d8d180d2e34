// Plain stand-in for the Pangle ad SDK entry point: init always succeeds, with no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        manager = new TTAdManager();
        if (callback != null) {
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    callback.success();
                }
            });
        }
    }

    /** Null until init, as with the real SDK. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
