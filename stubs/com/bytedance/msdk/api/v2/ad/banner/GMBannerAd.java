// Plain stand-in for the GroMore mediation SDK's banner: its view is a plain placeholder.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdPlaceholder;

public class GMBannerAd {
    private final View view;

    public GMBannerAd(Activity activity, String adUnitId) {
        view = AdPlaceholder.view(activity, "Banner");
    }

    public View getBannerView() {
        return view;
    }
}
