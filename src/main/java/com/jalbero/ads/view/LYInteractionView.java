/*
 * Loads and shows one interstitial ad for a configured ad id, choosing among several ad networks.
 * loadAd fetches the slot config from SlotManager and then picks a route. It uses the mediation
 * (gromore) slot if there is one, else the tobid slot, else requestAd, which picks a slot by
 * weight or by preferred platform and loads from that network. Each load failure goes to
 * handleLoadFailure, which calls requestAd again while the activity is alive, so slots are tried
 * in turn until one fills or no slot is picked. A successful load fills loadedAd and calls
 * onADLoad, so show must come after that; show plays whichever ad is set and, with caching on,
 * preloads the next mediation ad into the shared cache.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.text.TextBuilder;
import melralio.display.AdPlacement;
import melralio.display.CachedAd;
import melralio.display.DownloadLogger;
import melralio.display.DownloadReporter;
import melralio.display.ExpressInteractionHandler;
import melralio.display.FullScreenAdListener;
import melralio.display.GromoreInteractionListener;
import melralio.display.KsInteractionListener;
import melralio.display.WindmillInteractionListener;
import melralio.manager.SlotManager;

/**
 * 描述: 插屏广告加载类
 *
 */
public final class LYInteractionView {
    /**
     * Used as the context for every SDK request and for showing. handleLoadFailure also checks it,
     * and stops retrying once it is finished.
     */
    public final Activity activity;
    public final String adId;
    public final OnInteractionListener listener;
    /**
     * Slot ids already tried through requestAd with saveFailsList false; these are excluded from
     * the uniform pick. The list grows across retries and is only cleared in show when caching is
     * on.
     */
    public final List<String> failedSlotIds = new ArrayList<>();
    /**
     * Set by whichever load succeeds, or taken from the shared cache. Each load path fills one
     * network field on a fresh holder, and show checks those fields in a fixed order to decide how
     * to play.
     */
    public CachedAd loadedAd;
    /**
     * The GroMore request object, kept on the instance while its load callback is pending.
     */
    public GMInterstitialAd gromoreAd;
    /**
     * Assigned before loadAD runs, because onADReceive reads this field to put the ad into
     * loadedAd.
     */
    public UnifiedInterstitialAD gdtAd;
    public WMInterstitialAd windmillAd;

    /**
     * Held per instance, so only the first gdt click reaches the report listener, even across
     * several loads.
     */
    public boolean clickReported = false;//营收上报点击事件
    /**
     * When true, gromore and tobid loads first try the shared cache, and show starts a preload for
     * the next call.
     */
    public boolean loadCacheEnabled = false;//是否预缓存
    /**
     * When non-empty, getSelectableSlot returns the first slot of this platform and ignores
     * weights. The uniform pick after a failure then finds nothing.
     */
    public String preferredPlatform;//首先使用的平台

    /**
     * In milliseconds; 180000 is three minutes. A cached ad at the head of the shared list that is
     * at least this old is dropped instead of used.
     */
    public long cacheTimeoutMs = 180000L;//缓存有效时间

    public LYInteractionView(Activity activity, String adId, OnInteractionListener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 指定平台后使用某个平台的广告位，优先度最高
     * @param preferredPlatform
     * @param adId
     * @param listener
     */
    public LYInteractionView(Activity activity, String preferredPlatform, String adId, OnInteractionListener listener) {
        this(activity,adId, listener);
        this.preferredPlatform = preferredPlatform;
    }

    /**
     * Builds a preload request for the mediation SDK from the gromore slot of this ad id, with the
     * same Baidu and GDT options and the 320x600 image size that loadGromoreAd uses. Returns null
     * when the mediation config has not loaded or no gromore placement exists.
     */
    public static GMPreloadRequestInfo getPreloadRequestInfo(Activity activity, String adId) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d("LYInteractionView", "getPreloadRequestInfo onError:广告插件加载失败");
            return null;
        }
        AdPlacement gromoreSlot = SlotManager.getInstance(activity).getGromorePlacement(adId);
        if (gromoreSlot == null) {
            LYLog.d("LYInteractionView", "getPreloadRequestInfo onError:未找到广告位");
            return null;
        }
        GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //百度优化代码位
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //优量汇优化代码位
                .setImageAdSize(320,600).build();
        List<String> slotIds = new ArrayList<>();
        slotIds.add(gromoreSlot.slotId);
        return new GMPreloadRequestInfo(adSlotInterstitial, slotIds);
    }

    /**
     * Entry point. A null activity is reported at once through onAdFailed, since every later step
     * needs it.
     */
    public void loadAd() {
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onAdFailed("activity is null");
            }
            return;
        }
        // Placements are read back from SlotManager inside the callback, so they reflect the
        // config just requested. Gromore wins over tobid, and the per-network mix in requestAd is
        // used only when neither exists.
        SlotManager.getInstance(activity).requestSlot(adId, slots -> {
            AdPlacement gromoreSlot = SlotManager.getInstance(activity).getGromorePlacement(adId);
            AdPlacement tobIdSlot = SlotManager.getInstance(activity).getTobidPlacement(adId);
            if (gromoreSlot != null) {
                loadGromoreAd(gromoreSlot.slotId,false);
            } else if (tobIdSlot != null) {
                loadWindmillAd(tobIdSlot.slotId,false);
            }else {
                // An empty failed id with saveFailsList true runs the weighted pick and records
                // nothing.
                requestAd("",true);
            }
        });
    }

    /**
     * Returns the first slot in list order whose weight is above a random value from 0 to 99, or
     * the first slot of preferredPlatform when one is set. For example, with value 42 and weights
     * 30 then 70, 42 < 30 fails and 42 < 70 passes, so the second slot is returned. With no match,
     * or no slots, it returns null.
     */
    private AdPlacement getSelectableSlot() {
        List<AdPlacement> slots = SlotManager.getInstance(activity).getSelectableSlots(adId);
        if (slots != null && slots.size() > 0) {
            // A new Random each call, so the value is drawn independently on every retry.
            int value = new Random().nextInt(100);
            LYLog.d("LYInteractionView", "random: " + value);
            for (AdPlacement item : slots) {
                if(TextUtils.isEmpty(preferredPlatform)){
                    if (value < item.weight){
                        return item;
                    }
                }else{
                    if(preferredPlatform.equals(item.platform)){
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * With saveFailsList true, the failed id is not recorded and the weighted pick runs again, so
     * the same slot can be chosen again. With false, the id is added to failedSlotIds and one of
     * the remaining slots is chosen uniformly at random. Each failure path calls back here through
     * handleLoadFailure until no slot is left or the activity is finished.
     */
    public final void requestAd(String faileSlotId,boolean saveFailsList) {
        // Chooses one slot, then starts the load for that slot's network. Every failure callback
        // below goes through handleLoadFailure with saveFailsList false, so a failing toutiao, gdt
        // or kuaishou slot is excluded next time.
        AdPlacement slot = null;
        if(saveFailsList){
            slot = getSelectableSlot();
        }else{
            // The id is recorded before picking, so the slot that just failed is already excluded
            // from the list returned below.
            failedSlotIds.add(faileSlotId);
            // With a preferred platform set, this branch leaves slot null and the request ends in
            // onAdFailed.
            if(TextUtils.isEmpty(preferredPlatform)){
                List<AdPlacement> slots = SlotManager.getInstance(activity).getSelectableSlotsExcluding(adId, failedSlotIds);
                if (slots != null && slots.size() > 0) {
                    // Uniform choice among the remaining slots. For example, with three left,
                    // nextInt(3) yields 0, 1 or 2 with equal chance, and weights are not used
                    // here.
                    int position = new Random().nextInt(slots.size());
                    slot = slots.get(position);
                }
            }

        }
        // Reached when no slot was picked. The chain of retries stops here and the caller gets a
        // single onAdFailed.
        if (slot == null) {
            LYLog.v("LYInteractionView", "onAdFailed");
            if (this.listener != null) {
                this.listener.onAdFailed("没有合适的广告位了");
            }
            return;
        }
        LYLog.d("LYInteractionView", "platform=" + slot.platform + "|id=" + slot.slotId);
        if ("toutiao".equals(slot.platform)) {
            final String id = slot.slotId;
            LYLog.d("LYInteractionView", "loadTouTiaoExpress id: " + id);
            TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getAdManager();
            // Without the toutiao manager nothing can load, so this is treated as a slot failure
            // and the next slot is tried.
            if (ttAdManager == null) {
                handleLoadFailure("toutiao",id, "广告插件加载失败",false);
                return;
            }

            // With a Pangle SDK version code above 3600 (3.6.0.0), toutiao slots are loaded as
            // full-screen video instead of the express interstitial. The return below keeps the
            // express request from also being sent.
            if(LYAdManagerFactory.getLYAdManager().getSdkVersion() > 3600){
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(id)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(320, 600)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .setImageAcceptedSize(320, 600)
                        .build();
                // The result is kept as fullScreenAd, and show plays that field through
                // showFullScreenVideoAd.
                ttAdManager.createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener(){

                    @Override
                    public void onError(int code, String message) {
                        handleLoadFailure("toutiao",id, code + "_" + message,false);
                    }

                    // Overload with an ad argument, left empty; the no-argument
                    // onFullScreenVideoCached below only logs.
                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // A null ad counts as a failure and moves on to the next slot.
                        if (ad != null) {
                            LYLog.d("LYInteractionView", "loadTouTiaoExpress onFullScreenVideoAdLoad");

                            loadedAd = new CachedAd();
                            loadedAd.fullScreenAd = ad;

                            if (listener != null) {
                                listener.onADLoad();
                            }
                        } else {
                            handleLoadFailure("toutiao",id, "广告数量为0",false);
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        LYLog.d("LYInteractionView", "loadTouTiaoExpress onFullScreenVideoCached");
                    }
                });
                return;
            }





            // Express interstitial path, used when the SDK version check above does not pass. It
            // asks for one ad, so only the first in the list is kept.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)

                    .setAdCount(1)
                    .setExpressViewAcceptedSize(320, 600)
                    .setImageAcceptedSize(320, 600)
                    .build();
            ttAdManager.createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    handleLoadFailure("toutiao",id, code + "_" + message,false);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null list is handled like an error, so the chain moves to
                    // another slot.
                    if (ads != null && ads.size() > 0) {
                        LYLog.d("LYInteractionView", "loadTouTiaoExpress onNativeExpressAdLoad: " + ads.size());

                        loadedAd = new CachedAd();
                        loadedAd.expressAd = ads.get(0);

                        if (listener != null) {
                            listener.onADLoad();
                        }
                    } else {
                        handleLoadFailure("toutiao",id, "广告数量为0",false);
                    }
                }
            });
        } else if ("gdt".equals(slot.platform)) {
            String id = slot.slotId;
            LYLog.d("LYInteractionView", "loadGdt id: " + id);
            // Unlike the other networks, display events are handled inline here; show only calls
            // gdtAd.show.
            gdtAd = new UnifiedInterstitialAD(activity, id, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    loadedAd = new CachedAd();
                    loadedAd.gdtAd = gdtAd;

                    if (listener != null) {
                        listener.onADLoad();
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    // The error code and message are joined with an underscore for the log line in
                    // handleLoadFailure.
                    handleLoadFailure("gdt",id, adError.getErrorCode() + "_" + adError.getErrorMsg(),false);
                }

                @Override
                public void onADExposure() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    // The exposure report goes through TextBuilder, but only when a report
                    // listener is registered.
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        TextBuilder.reportAd("gdt", "chaping",1);
                    }
                }

                @Override
                public void onADClicked() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        // Guards the report so repeated clicks, or a second gdt load on this
                        // instance, do not report again.
                        if(!clickReported){
                            clickReported = true;
                            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "chaping",2);
                        }
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpened() {

                }

                // The only close signal for gdt ads; onAdDismissed reaches the caller through this
                // callback.
                @Override
                public void onADClosed() {
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }
            });
            // The video options must be set before loadAD so that they apply to this request:
            // autoplay on WIFI only, muted.
            gdtAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 下自动播放视频素材
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build());
            // The result arrives asynchronously in onADReceive or onNoAD.
            gdtAd.loadAD();

        } else if ("kuaishou".equals(slot.platform)) {
            final String id = slot.slotId;
            LYLog.d("LYInteractionView", "loadKuaiShow slotId: " + id);
            final KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
            if (mLoadManager != null) {
                // Kuaishou scenes need a numeric slot id; Long.parseLong throws
                // NumberFormatException for a non-numeric id, and nothing here catches it.
                final KsScene scene = new KsScene.Builder(Long.parseLong(id)).build();
                mLoadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        handleLoadFailure("kuaishou",id, s + "_" + i,false);
                    }

                    @Override
                    public void onRequestResult(int i) {

                    }

                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                        // Only the first ad of the list is kept; an empty list is treated as a
                        // failure.
                        if (list != null && list.size() > 0) {
                            loadedAd = new CachedAd();
                            loadedAd.ksAd = list.get(0);

                            if (listener != null) {
                                listener.onADLoad();
                            }
                        } else {
                            handleLoadFailure("kuaishou",id, "未拉取到广告",false);
                        }
                    }
                });
            } else {
                // A null load manager is treated as a slot failure, so another slot is tried.
                handleLoadFailure("kuaishou",id, "SDK初始化失败",false);
            }
        }else{
            // An unknown platform name is recorded as failed so the uniform pick does not return
            // it again.
            handleLoadFailure(slot.platform,slot.slotId, "未支持的广告位",false);
        }
    }

    /**
     * Turns on the shared cache for this instance. Set it before loadAd so the first load can use
     * a cached ad.
     */
    public void setLoadCache(boolean cache){
        loadCacheEnabled = cache;
    }

    /**
     * Logs the failure and retries through requestAd, passing saveFailsList along: true for
     * gromore and tobid, false for the direct networks. Once the activity is finished the chain
     * stops silently, and no onAdFailed is sent.
     */
    public final void handleLoadFailure(String platform, String slotId, String error,boolean saveFailsList) {
        LYLog.d("LYInteractionView", "loadFail: adId=" + adId + "|platform=" + platform + "|id=" + slotId + "|error=" + error);
        if(!LYDeviceUtils.isActivityFinished(activity)){
            requestAd(slotId,saveFailsList);
        }else{
        	LYLog.v("LYInteractionView", "activity distroy");
        } 
    }

    /**
     * With loadToCache true, a successful load goes to the shared cache instead of loadedAd, and
     * the listener is not called. A load failure is then only logged. A config failure falls
     * through to handleLoadFailure only for a normal load.
     */
    public final void loadGromoreAd(String Id,boolean loadToCache) {
    	// Without the mediation config nothing can load. A normal load then falls back to the
    	// weighted pick; a preload just stops.
    	if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d("LYInteractionView", "loadGromore onError:广告插件加载失败");
            if(!loadToCache){
                handleLoadFailure("gromore",Id, "广告插件加载失败",true);
            }
            return;
	    }
        // The cache is only read for normal loads with caching on, never while preloading into it.
        if(!loadToCache && loadCacheEnabled){
            List<CachedAd> mCachedCacheList = LYAdManagerFactory.getLYAdManager().interstitialCache;
            if(mCachedCacheList != null && mCachedCacheList.size()>0){
                // Only the head is checked. Preloads insert at index 0, so the head is the newest
                // entry; an expired head is removed and a fresh load follows, without looking at
                // older entries.
                CachedAd item = mCachedCacheList.get(0);
                // For example, with the default 180000 ms, an ad cached 100000 ms ago is used, and
                // one cached 200000 ms ago is dropped.
                if (System.currentTimeMillis() - item.cachedAt < cacheTimeoutMs) {
                    // The cached holder may contain a tobid ad even on the gromore path; show
                    // picks the right player from whichever field is set.
                    loadedAd = item;
                    mCachedCacheList.remove(item);
                    LYAdManagerFactory.getLYAdManager().interstitialCache = mCachedCacheList;
                    LYLog.d("LYInteractionView","从缓存中拿到可用广告");
                    if (listener != null) {
                        listener.onADLoad();
                    }
                    return;
                }else{
                    LYLog.d("LYInteractionView","缓存广告超时，重新拉取广告");
                    mCachedCacheList.remove(item);
                    LYAdManagerFactory.getLYAdManager().interstitialCache = mCachedCacheList;
                }
            }
        }
        // The final local is what the callback stores, so the ad placed in loadedAd or in the
        // cache is the one this request loaded.
        final GMInterstitialAd interstitialAd = new GMInterstitialAd(activity, Id);
        gromoreAd = interstitialAd;
        GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //百度优化代码位
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //优量汇优化代码位
                .setImageAdSize(320,600).build();
        gromoreAd.loadAd(adSlotInterstitial, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                LYLog.d("LYInteractionView", "loadGromore onInterstitialLoad");
                // A preload stores the ad with its load time at the front of the shared cache and
                // does not notify the listener.
                if(loadToCache){
                    CachedAd mCachedAd = new CachedAd();
                    mCachedAd.gromoreAd = interstitialAd;
                    mCachedAd.cachedAt = System.currentTimeMillis();
                    LYAdManagerFactory.getLYAdManager().interstitialCache.add(0, mCachedAd);
                    LYLog.d("LYInteractionView", "预缓存广告成功");
                }else{
                    loadedAd = new CachedAd();
                    loadedAd.gromoreAd = interstitialAd;
                    if (listener != null) {
                        listener.onADLoad();
                    }
                }
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                LYLog.d("LYInteractionView", "loadGromore onInterstitialLoadFail: " + adError.code + "_" + adError.message);
                // Preload failures only log; a normal load retries with the weighted pick.
                if(!loadToCache){
                    handleLoadFailure("gromore", Id, adError.code + "_" + adError.message,true);
                }
            }
        });
    }

    /**
     * Same cache handling as loadGromoreAd, but with no config check before requesting. A normal
     * load that fails retries through the weighted pick.
     */
    public final void loadWindmillAd(String Id,boolean loadToCache) {
        if(!loadToCache && loadCacheEnabled){
            List<CachedAd> mCachedCacheList = LYAdManagerFactory.getLYAdManager().interstitialCache;
            if(mCachedCacheList != null && mCachedCacheList.size()>0){
                CachedAd item = mCachedCacheList.get(0);
                if (System.currentTimeMillis() - item.cachedAt < cacheTimeoutMs) {
                    loadedAd = item;
                    mCachedCacheList.remove(item);
                    LYAdManagerFactory.getLYAdManager().interstitialCache = mCachedCacheList;
                    LYLog.d("LYInteractionView","从缓存中拿到可用广告");
                    if (listener != null) {
                        listener.onADLoad();
                    }
                    return;
                }else{
                    LYLog.d("LYInteractionView","缓存广告超时，重新拉取广告");
                    mCachedCacheList.remove(item);
                    LYAdManagerFactory.getLYAdManager().interstitialCache = mCachedCacheList;
                }
            }
        }
        // Builds a request for the tobid slot, with "0" as the second argument and null as the
        // third.
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(Id, String.valueOf(0), null);
        final WMInterstitialAd interstitialAd = new WMInterstitialAd(activity, request);
        windmillAd = interstitialAd;
        // This listener only handles loading; show later sets a WindmillInteractionListener for
        // display events.
        windmillAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                LYLog.d("LYInteractionView", "loadTobid onInterstitialAdLoadSuccess");
                // Same split as gromore: a preload goes to the head of the shared cache with a
                // timestamp, and a normal load goes to loadedAd and the listener.
                if(loadToCache){
                    CachedAd mCachedAd = new CachedAd();
                    mCachedAd.windmillAd = interstitialAd;
                    mCachedAd.cachedAt = System.currentTimeMillis();
                    LYAdManagerFactory.getLYAdManager().interstitialCache.add(0, mCachedAd);
                    LYLog.d("LYInteractionView", "预缓存广告成功");
                }else{
                    loadedAd = new CachedAd();
                    loadedAd.windmillAd = interstitialAd;
                    if (listener != null) {
                        listener.onADLoad();
                    }
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String s) {

            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                LYLog.d("LYInteractionView", "loadTobid onInterstitialAdLoadError: " + windMillError.getErrorCode() + "_" + windMillError.getMessage());
                // Preload failures are only logged; a normal load falls back to the weighted pick.
                if(!loadToCache){
                    handleLoadFailure("tobid", Id, windMillError.getErrorCode() + "_" + windMillError.getMessage(),true);
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {

            }


            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
            
            }
        });
        // InteractionAd加载代码
        windmillAd.loadAd();
    }

    /**
     * Plays the loaded ad using the first non-null network field, in the order express,
     * full-screen, gdt, kuaishou, gromore, windmill. Each network gets a listener that forwards
     * its events to the caller. With no loaded ad nothing is played and no failure is reported,
     * but the preload below still runs.
     */
    public void show() {
        if (loadedAd != null) {//加载好的广告存在
            final Activity activityRef = activity;
            final OnInteractionListener listenerRef = listener;

            // The express ad is displayed through render; the listener is attached first so render
            // and display events reach the handler.
            if (loadedAd.expressAd != null) {
                if (LYAdManagerFactory.getLYAdManager() != null) {
                    // A download listener is attached only when the manager exposes a toutiao
                    // download listener.
                    if(LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener() != null)
                        loadedAd.expressAd.setDownloadListener(new DownloadLogger(loadedAd));
                }
                loadedAd.expressAd.setExpressInteractionListener(new ExpressInteractionHandler(loadedAd,listenerRef,activityRef));
                loadedAd.expressAd.render();
            } else if (loadedAd.fullScreenAd != null) {

                loadedAd.fullScreenAd.setDownloadListener(new DownloadReporter(loadedAd));
                loadedAd.fullScreenAd.setFullScreenVideoAdInteractionListener(new FullScreenAdListener(loadedAd,listenerRef));
                // Shown with the GAME_GIFT_BONUS scene and no custom scene name.
                loadedAd.fullScreenAd.showFullScreenVideoAd(activityRef, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            } else if (loadedAd.gdtAd != null) {
                // Callbacks for gdt were set when the ad was created, so no listener is attached
                // here.
                loadedAd.gdtAd.show(activityRef);
            } else if (loadedAd.ksAd != null) {
                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                loadedAd.ksAd.setAdInteractionListener(new KsInteractionListener(loadedAd,listenerRef));
                loadedAd.ksAd.showInterstitialAd(activityRef, playConfig);
            } else if (loadedAd.gromoreAd != null) {
                loadedAd.gromoreAd.setAdInterstitialListener(new GromoreInteractionListener(loadedAd,listenerRef));
                loadedAd.gromoreAd.showAd(activityRef);
            } else if (loadedAd.windmillAd != null) {
                loadedAd.windmillAd.setInterstitialAdListener(new WindmillInteractionListener(loadedAd,listenerRef));
                loadedAd.windmillAd.show(activityRef, null);
            } else {
                if (listenerRef != null) {
                    listenerRef.onAdFailed("播放失败");
                }
            }
        }

        LYLog.d("LYInteractionView", "显示广告");

        // failedSlotIds is cleared before preloading so the next request starts with no excluded
        // slots. Only gromore or tobid slots are ever preloaded. Other platforms are never cached.
        if (loadCacheEnabled) {//新缓存一个广告
            LYLog.d("LYInteractionView", "开始缓存预加载");
            // Preloading uses only the gromore slot, or else the tobid slot, of this ad id; other
            // networks are never cached.
            failedSlotIds.clear();
            AdPlacement gromoreSlot = SlotManager.getInstance(activity).getGromorePlacement(adId);
            AdPlacement tobIdSlot = SlotManager.getInstance(activity).getTobidPlacement(adId);
            if (gromoreSlot != null) {
                loadGromoreAd(gromoreSlot.slotId,true);
            } else if (tobIdSlot != null) {
                loadWindmillAd(tobIdSlot.slotId,true);
            }
        }

    }

    /**
     * Sets the cache lifetime in milliseconds. It is checked against an ad's cachedAt when that ad
     * is taken from the cache, not when it is stored.
     */
    public void setCacheTime(long cacheTimeoutMs){
        this.cacheTimeoutMs = cacheTimeoutMs;
    }

    /**
     * Callbacks to the caller. onADLoad means the ad is ready for show, and onAdFailed ends a load
     * chain. onAdShow, onAdClicked and onAdDismissed come from gdt callbacks here and from the
     * per-network listeners attached in show.
     */
    public interface OnInteractionListener {
        void onADLoad();

        void onAdFailed(String msg);

        void onAdDismissed();

        void onAdShow();

        void onAdClicked();
    }


}
