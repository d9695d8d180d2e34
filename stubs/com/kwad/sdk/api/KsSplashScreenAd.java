// Plain stand-in for the Kuaishou ad SDK's KsSplashScreenAd: a placeholder view whose countdown ticks down to 0, then the ad ends. No network, no real ads.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    /** Seconds the placeholder stays before the ad ends. */
    public static final int COUNTDOWN_SECONDS = 3;

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("Ad placeholder " + COUNTDOWN_SECONDS);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int left = COUNTDOWN_SECONDS;

            @Override
            public void run() {
                if (left == COUNTDOWN_SECONDS) {
                    listener.onAdShowStart();
                }
                view.setText("Ad placeholder " + left);
                if (left == 0) {
                    listener.onAdShowEnd();
                } else {
                    left--;
                    handler.postDelayed(this, 1000);
                }
            }
        });
        return view;
    }

    /** The mini window needs a real ad after the splash; the stand-in has none to show. */
    public boolean showSplashMiniWindowIfNeeded(Context context, SplashScreenAdInteractionListener listener, Rect rect) {
        return false;
    }
}
