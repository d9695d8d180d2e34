package com.jalbero.ads.view;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.model.AdSize;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.base.utils.LYLog;

import java.util.ArrayList;
import java.util.List;

import melralio.display.AdPlacement;
import melralio.display.CachedAd;
import melralio.display.DownloadReporter;
import melralio.manager.SlotManager;

/**
 * 信息流模板广告: loads express feed ads from the slot's toutiao placement, at adSize (dp).
 */
public final class LYNativeAdView {
    private static final String TAG = "LYNativeAdView";
    public final Context context;
    public final String adId;
    public final OnAdLoadListener listener;
    public AdSize adSize = new AdSize(344, 100);

    public LYNativeAdView(Context context, String adId, OnAdLoadListener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    /**
     * Returns null when the mediation config has not loaded or the slot has no GroMore placement.
     */
    public static GMPreloadRequestInfo getPreloadRequestInfo(Activity activity, String adId) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d(TAG, "getPreloadRequestInfo onError:广告插件加载失败");
            return null;
        }
        AdPlacement gromoreSlot = SlotManager.getInstance(activity).getGromorePlacement(adId);
        if (gromoreSlot == null) {
            LYLog.d(TAG, "getPreloadRequestInfo onError:未找到广告位");
            return null;
        }
        List<String> slotIds = new ArrayList<>();
        slotIds.add(gromoreSlot.slotId);
        return new GMPreloadRequestInfo(new GMAdSlotNative.Builder().setImageAdSize(640, 320).build(), slotIds);
    }

    /**
     * The slot's first selectable toutiao placement, or null.
     */
    public static AdPlacement getToutiaoSlot(Context context, String adId) {
        List<AdPlacement> selectable = SlotManager.getInstance(context).getSelectableSlots(adId);
        if (selectable != null) {
            for (AdPlacement item : selectable) {
                if ("toutiao".equals(item.platform)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(final int count) {
        SlotManager.getInstance(context).requestSlot(adId, new SlotManager.SlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdPlacement> slots) {
                AdPlacement slot = getToutiaoSlot(context, adId);
                TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getAdManager();
                if (slot == null || ttAdManager == null) {
                    onLoadFail("未找到广告位");
                    return;
                }
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(slot.slotId)
                        .setSupportDeepLink(true)
                        .setAdCount(count)
                        .setExpressViewAcceptedSize(adSize.width, adSize.height)
                        .build();
                ttAdManager.createAdNative(context).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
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
                        List<NativeAdInfo> infos = new ArrayList<>();
                        for (TTNativeExpressAd ad : ads) {
                            if (LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener() != null) {
                                CachedAd owner = new CachedAd();
                                owner.tag = TAG;
                                ad.setDownloadListener(new DownloadReporter(owner));
                            }
                            infos.add(new NativeAdInfo(context, ad));
                        }
                        if (listener != null) {
                            listener.onAdLoadSucceed(infos);
                        }
                    }
                });
            }
        });
    }

    public void onLoadFail(String msg) {
        LYLog.d(TAG, "loadFail: adId=" + adId + "|error=" + msg);
        if (listener != null) {
            listener.onAdLoadFail(msg);
        }
    }

    public interface OnAdLoadListener {
        void onAdLoadSucceed(List<NativeAdInfo> list);

        void onAdLoadFail(String msg);
    }
}
