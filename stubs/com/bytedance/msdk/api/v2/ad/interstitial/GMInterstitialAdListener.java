// Plain stand-in for the GroMore mediation SDK's interstitial show listener.
package com.bytedance.msdk.api.v2.ad.interstitial;

public interface GMInterstitialAdListener {
    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialClosed();
}
