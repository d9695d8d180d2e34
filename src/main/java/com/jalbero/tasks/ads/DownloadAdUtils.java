package com.jalbero.tasks.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.ads.model.AdSize;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.ads.view.LYNativeAdView;

import java.util.List;

/**
 * Shows a feeds ad (mostly app downloads) at the bottom of a task page, one at a time.
 */
public class DownloadAdUtils {
    public Context context;
    public ViewGroup container;
    public LYNativeAdView nativeAdView;

    public DownloadAdUtils(Context context) {
        this.context = context;
    }

    /**
     * Loads an ad and puts it in the container in place of the one shown before; the container
     * stays hidden while nothing loads.
     */
    public void loadAd(final ViewGroup adContainer) {
        if (adContainer == null) {
            return;
        }
        this.container = adContainer;
        nativeAdView = new LYNativeAdView(context, AdSlotConfig.getAdId(context, "feeds"), new LYNativeAdView.OnAdLoadListener() {
            @Override
            public void onAdLoadSucceed(List<NativeAdInfo> list) {
                if (list == null || list.isEmpty() || container != adContainer) {
                    return;
                }
                NativeAdInfo adInfo = list.get(0);
                adContainer.removeAllViews();
                if (adInfo.adViewGroup.getParent() != null) {
                    ((ViewGroup) adInfo.adViewGroup.getParent()).removeView(adInfo.adViewGroup);
                }
                adContainer.addView(adInfo.adViewGroup);
                adContainer.setVisibility(View.VISIBLE);
                adInfo.setOnAdShowListener(new NativeAdInfo.OnAdShowListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onClick(NativeAdInfo nativeAdInfo) {
                    }

                    @Override
                    public void removeItem(View adInfoView, NativeAdInfo nativeAdInfo) {
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                    }
                });
                adInfo.adRender();
            }

            @Override
            public void onAdLoadFail(String s) {
            }
        });
        nativeAdView.setAdSize(new AdSize(344, 100));
        nativeAdView.loadAd(1);
    }

    /**
     * Takes the ad off the page; an ad that loads later is not shown.
     */
    public void close() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            container = null;
        }
        nativeAdView = null;
    }
}
