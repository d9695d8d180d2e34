// Plain stand-in for the ToBid (WindMill) ad SDK's WMRewardAd: a load answers with a loaded ad, show reports shown, reward and closed, in that order. No network, no real ads.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onVideoAdLoadSuccess(request.placementId);
                }
            }
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final WMRewardAdListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        final AdInfo adInfo = new AdInfo(request.placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onVideoAdPlayStart(adInfo);
                l.onVideoAdPlayEnd(adInfo);
                l.onVideoRewarded(adInfo, new WMRewardInfo(true));
                l.onVideoAdClosed(adInfo);
            }
        });
    }
}
