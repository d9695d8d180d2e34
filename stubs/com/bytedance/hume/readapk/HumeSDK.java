// Plain stand-in for the Hume SDK that reads a sub-channel written into the installed APK: none is written here.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    /** Empty: the APK carries no sub-channel, so the caller keeps its own channel. */
    public static String getChannel(Context context) {
        return "";
    }
}
