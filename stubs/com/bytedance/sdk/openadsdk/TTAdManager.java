// Plain stand-in for the Pangle ad SDK's manager.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

public class TTAdManager {
    public String getSDKVersion() {
        return "1.0.0.0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** No ad ever downloads an app here, so there is nothing to install: no dialog, false. */
    public boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener) {
        return false;
    }
}
