// Plain stand-in for the AppLog analytics SDK entry point: it records and sends nothing.
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean encrypt) {
    }

    public static void init(Context context, InitConfig config) {
    }
}
