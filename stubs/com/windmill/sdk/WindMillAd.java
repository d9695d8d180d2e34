// Plain stand-in for the ToBid (WindMill) ad SDK's WindMillAd: start keeps the app id, no network.
package com.windmill.sdk;

import android.content.Context;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private String appId;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public boolean startWithAppId(Context context, String appId) {
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }
}
