// Plain stand-in for the ToBid (WindMill) ad SDK's WMBannerView: a view holding an ad placeholder.
package com.windmill.sdk.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WMBannerView extends FrameLayout {

    public WMBannerView(Context context) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Ad placeholder");
        addView(placeholder);
    }

    /** Ready once it holds its placeholder. */
    public boolean isReady() {
        return getChildCount() > 0;
    }
}
