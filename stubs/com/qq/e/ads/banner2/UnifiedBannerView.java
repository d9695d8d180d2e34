// Plain stand-in for the Tencent ad SDK's UnifiedBannerView: a view holding an ad placeholder.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnifiedBannerView extends FrameLayout {

    public UnifiedBannerView(Context context) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Ad placeholder");
        addView(placeholder);
    }
}
