// Plain stand-in for the ToBid (WindMill) ad SDK's WMSplashAd: puts a placeholder into the container, ticks a countdown down to 0, then closes. No network, no real ads.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    /** Seconds the placeholder stays before the ad closes. */
    public static final int COUNTDOWN_SECONDS = 3;

    private final Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(final ViewGroup container) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final AdInfo adInfo = new AdInfo(request.placementId);
        handler.post(new Runnable() {
            TextView view;
            int left = COUNTDOWN_SECONDS;

            @Override
            public void run() {
                if (view == null) {
                    listener.onSplashAdSuccessLoad(request.placementId);
                    view = new TextView(activity);
                    view.setGravity(Gravity.CENTER);
                    container.removeAllViews();
                    container.addView(view);
                    listener.onSplashAdSuccessPresent(adInfo);
                }
                view.setText("Ad placeholder " + left);
                if (left == 0) {
                    listener.onSplashClosed(adInfo, null);
                } else {
                    left--;
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
