// Plain stand-in for the Shuzilm device-id SDK's Main: reports no id, so the callers' own fallbacks run. No network.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Main {

    public static void init(Context context, String apiKey) {
    }

    /** Answers on the main looper with no id. */
    public static void getOpenAnmsID(Context context, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.handler(null);
            }
        });
    }

    /** No id. */
    public static String getQueryID(Context context, String channel, String message) {
        return null;
    }
}
