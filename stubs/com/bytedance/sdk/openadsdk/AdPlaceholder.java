// Plain stand-in helper (no SDK type) shared by the ad stand-ins: main-looper posts, a placeholder view, a countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    /** Runs the answer on the main looper, as the SDKs deliver their callbacks. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** A plain view that stands where a real ad would be drawn. */
    public static TextView view(Context context, String kind) {
        TextView view = new TextView(context);
        view.setText(kind + " ad placeholder");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    /** Shows the seconds left on the view, one tick a second down to 0, then runs done. */
    public static void countdown(final TextView view, final String kind, final int seconds, final Runnable done) {
        view.setText(kind + " ad placeholder " + seconds);
        if (seconds <= 0) {
            done.run();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown(view, kind, seconds - 1, done);
            }
        }, 1000);
    }
}
