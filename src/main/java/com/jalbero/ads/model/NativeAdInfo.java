package com.jalbero.ads.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;

import melralio.text.TextBuilder;

/**
 * One loaded feed ad. Callers put adViewGroup on the page, then adRender draws the ad into it. A
 * render failure asks the listener to remove the item.
 */
public class NativeAdInfo {
    public ViewGroup adViewGroup;
    public TTNativeExpressAd expressAd;
    public OnAdShowListener onAdShowListener;
    public boolean clickReported;

    public NativeAdInfo(Context context, TTNativeExpressAd expressAd) {
        this.adViewGroup = new FrameLayout(context);
        this.expressAd = expressAd;
    }

    public void setOnAdShowListener(OnAdShowListener onAdShowListener) {
        this.onAdShowListener = onAdShowListener;
    }

    public void adRender() {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (onAdShowListener != null) {
                    onAdShowListener.onClick(NativeAdInfo.this);
                }
                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !clickReported) {
                    clickReported = true;
                    TextBuilder.reportAd("toutiao", "feeds", 2);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (onAdShowListener != null) {
                    onAdShowListener.onAdShow();
                }
                TextBuilder.reportAd("toutiao", "feeds", 1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (onAdShowListener != null) {
                    onAdShowListener.removeItem(adViewGroup, NativeAdInfo.this);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adViewGroup.removeAllViews();
                adViewGroup.addView(view);
            }
        });
        expressAd.render();
    }

    public interface OnAdShowListener {
        void onAdShow();

        void onClick(NativeAdInfo nativeAdInfo);

        void removeItem(View adInfoView, NativeAdInfo nativeAdInfo);
    }
}
