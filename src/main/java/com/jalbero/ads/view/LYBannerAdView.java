package com.jalbero.ads.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;

import java.util.List;

import melralio.display.AdPlacement;
import melralio.display.BannerAdInfo;
import melralio.manager.SlotManager;

/**
 * 横幅广告: the slot's GroMore placement, else its toutiao placement as a 320x50 express banner.
 * BannerAdInfo puts the loaded banner into the container.
 */
public final class LYBannerAdView {
    private static final String TAG = "LYBannerAdView";
    public final Context context;
    public final String adId;
    public final OnBannerAdListener listener;
    public BannerAdInfo bannerAdInfo;

    public LYBannerAdView(Context context, String adId, OnBannerAdListener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd(final ViewGroup container) {
        if (!(context instanceof Activity)) {
            onLoadFail("activity is null");
            return;
        }
        final Activity activity = (Activity) context;
        SlotManager.getInstance(activity).requestSlot(adId, new SlotManager.SlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdPlacement> slots) {
                AdPlacement gromoreSlot = SlotManager.getInstance(activity).getGromorePlacement(adId);
                if (gromoreSlot != null && GMMediationAdSdk.configLoadSuccess()) {
                    BannerAdInfo info = new BannerAdInfo();
                    info.gromoreBannerAd = new GMBannerAd(activity, gromoreSlot.slotId);
                    onLoaded(info, container);
                    return;
                }
                AdPlacement slot = LYNativeAdView.getToutiaoSlot(activity, adId);
                TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getAdManager();
                if (slot == null || ttAdManager == null) {
                    onLoadFail("未找到广告位");
                    return;
                }
                AdSlot adSlot = new AdSlot.Builder().setCodeId(slot.slotId).setAdCount(1)
                        .setExpressViewAcceptedSize(320, 50).build();
                ttAdManager.createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        onLoadFail(code + "_" + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            onLoadFail("广告数量为0");
                            return;
                        }
                        BannerAdInfo info = new BannerAdInfo();
                        info.ttExpressAd = ads.get(0);
                        onLoaded(info, container);
                    }
                });
            }
        });
    }

    public void onLoaded(BannerAdInfo info, ViewGroup container) {
        info.timestamp = System.currentTimeMillis();
        bannerAdInfo = info;
        info.show(container, listener);
        if (listener != null) {
            listener.onAdLoadSucceed();
        }
    }

    public void onLoadFail(String msg) {
        LYLog.d(TAG, "loadFail: adId=" + adId + "|error=" + msg);
        if (listener != null) {
            listener.onAdLoadFail(msg);
        }
    }

    public interface OnBannerAdListener {
        void onAdLoadSucceed();

        void onAdLoadFail(String msg);
    }
}
