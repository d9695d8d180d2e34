// Plain stand-in for the ToBid (WindMill) ad SDK's WMInterstitialAd: a load answers with a loaded ad, show reports shown, then closed. No network, no real ads.
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onInterstitialAdLoadSuccess(request.placementId);
                }
            }
        });
    }

    /** Shows with the listener set at the time of the call. */
    public void show(Activity activity, HashMap<String, String> options) {
        final WMInterstitialAdListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        final AdInfo adInfo = new AdInfo(request.placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onInterstitialAdPlayStart(adInfo);
                l.onInterstitialAdPlayEnd(adInfo);
                l.onInterstitialAdClosed(adInfo);
            }
        });
    }
}
