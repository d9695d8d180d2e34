// Plain stand-in for the Pangle ad SDK's splash ad: a placeholder view that counts down 5 s, then times over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private final Context context;
    private TextView view;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    /** No click-eye size comes with a placeholder: null, so the caller uses its own. */
    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    /** The caller's click-eye animation is over: the listener hears it. */
    public void splashClickEyeAnimationFinish() {
        if (clickEyeListener != null) {
            clickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }

    /** The view shows once the caller has put it in place, then counts down. */
    public View getSplashView() {
        if (view == null) {
            view = AdPlaceholder.view(context, "Splash");
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(view, 0);
                    }
                    AdPlaceholder.countdown(view, "Splash", 5, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdTimeOver();
                            }
                        }
                    });
                }
            });
        }
        return view;
    }
}
