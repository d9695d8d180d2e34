// Plain stand-in for the GroMore mediation SDK's base of a custom network's adapter config.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {
    public abstract String getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, GMCustomInitConfig config, Map<String, Object> localExtra);

    /** The network is ready; loads go to its adapters whatever the answer, so it is only logged. */
    public final void callInitSuccess() {
        Log.d("GMCustomAdapter", getClass().getSimpleName() + " initialized, adapter " + getAdapterSdkVersion()
                + ", network " + getNetworkSdkVersion());
    }
}
