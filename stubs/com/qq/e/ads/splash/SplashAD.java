// Plain stand-in for the Tencent ad SDK's SplashAD: puts a placeholder into the container, ticks a countdown down to 0, then dismisses. No network, no real ads.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    /** Seconds the placeholder stays before the ad is dismissed. */
    public static final int COUNTDOWN_SECONDS = 3;
    /** How long a loaded ad stays valid. */
    public static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            TextView view;
            int left = COUNTDOWN_SECONDS;

            @Override
            public void run() {
                if (view == null) {
                    listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MILLIS);
                    view = new TextView(context);
                    view.setGravity(Gravity.CENTER);
                    container.removeAllViews();
                    container.addView(view);
                    listener.onADPresent();
                    listener.onADExposure();
                }
                view.setText("Ad placeholder " + posId + " " + left);
                listener.onADTick(left * 1000L);
                if (left == 0) {
                    listener.onADDismissed();
                } else {
                    left--;
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
