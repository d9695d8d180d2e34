/*
 * Loads and shows a full-screen interstitial ad for one placement id through either the GroMore
 * mediation SDK or the WindMill SDK. loadAd asks SlotManager for the placement's slots and prefers
 * a GroMore slot, then a WindMill slot, and otherwise calls loadFallback. A successful load stores
 * a CachedFullAd in cachedAd and calls onADLoad, after which show plays it. With loadCache on,
 * each load first tries the app-wide fullInteractionCache list, and show starts a load-only
 * request that puts the next ad at the head of that list. Load failures go through handleLoadFail
 * and loadFallback, which call each other until a pass picks no slot, which calls onAdFailed, or
 * until the activity has finished.
 */
package com.jalbero.ads.view;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.display.AdPlacement;
import melralio.display.CachedFullAd;
import melralio.display.GromoreAdListener;
import melralio.display.WindmillAdListener;
import melralio.manager.SlotManager;

public final class LYFullInteractionView {

    private static final String TAG = "LYFullInteractionView";
    public final String adId;
    public final Activity activity;
    public final OnFullInteractionListener listener;
    /**
     * Slot ids that the exclusion branch of loadFallback leaves out of its next pick; that branch
     * adds one id on each pass.
     */
    public final List<String> triedSlotIds = new ArrayList<>();
    /**
     * When true, non-preload loads look at the shared cache first, and show starts a preload.
     */
    public boolean loadCache = false;
    /**
     * Maximum age of a cached ad: 3 * 60 * 1000 = 180000 ms, so an ad cached 200000 ms ago is
     * dropped and a fresh one is requested.
     */
    public long cacheTimeMillis = 3 * 60 * 1000;


    /**
     * Most recent GroMore request made by loadGromore, replaced on every call, preloads included.
     */
    public GMInterstitialFullAd gromoreAd;
    /**
     * Most recent WindMill request made by loadTobid, replaced on every call, preloads included.
     */
    public WMInterstitialAd tobidAd;
    /**
     * The ad that show plays; set by a cache hit or by a non-preload load success.
     */
    public CachedFullAd cachedAd;
   public LYFullInteractionView(Activity activity, String adId, OnFullInteractionListener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }


    /**
     * Builds a GroMore preload request for the placement's GroMore slot, with the same Baidu, GDT
     * and 320x600 image options that loadGromore uses. It returns null when the SDK config has not
     * loaded or when SlotManager has no GroMore placement for adId, so callers must check for
     * null.
     */
    public static GMPreloadRequestInfo getPreloadRequestInfo(Activity activity,String adId) {
        GMPreloadRequestInfo preload = null;
        if(!GMMediationAdSdk.configLoadSuccess()){
            LYLog.d(TAG,"getPreloadRequestInfo onError:"+"广告插件加载失败");
            return preload;
        }
        AdPlacement slot2 = SlotManager.getInstance(activity).getGromorePlacement(adId);
        if(slot2 == null){
            LYLog.d(TAG,"getPreloadRequestInfo onError:"+"未找到广告位");
            return preload;
        }

        GMAdSlotInterstitialFull requestSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(320, 600)
                .build();

        List<String> lists=new ArrayList<>();
        lists.add(slot2.slotId);

        preload=new GMPreloadRequestInfo(requestSlot, lists);
        return preload;
    }


    /**
     * Callbacks for the caller: onADLoad means show can be called, and onAdFailed ends a load
     * attempt. Every call site in this class checks the listener for null first.
     */
    public interface OnFullInteractionListener {
        void onADLoad();
        void onAdShow();
        void onAdDismissed();
        void onAdClicked();
        void onAdFailed(String reason);
    }


    /**
     * Logs the failure and hands the same id and flag to loadFallback. If the activity has
     * finished, the chain stops here and the listener receives no callback.
     */
    public final void handleLoadFail(String platform, String groId, String msg, boolean isGrow) {
        LYLog.d(TAG,"loadFail: adId="+adId+"|platform="+platform+"|id="+groId+"|error="+msg);

        if(!LYDeviceUtils.isActivityFinished(activity)){
            loadFallback(groId,isGrow);
        }else{
            LYLog.v(TAG,"activity distroy");
        }
    }

    /**
     * Loads a WindMill interstitial for slotId. With loadOnly false it may be served from the
     * cache and reports success or failure to the listener. With loadOnly true it only adds a
     * successful ad to the cache and ignores failures.
     */
    public final void loadTobid(final String slotId, final boolean loadOnly) {
        LYLog.d(TAG,"loadTobid");
        //缓存判断
        if (!loadOnly && loadCache) {
            List<CachedFullAd> cachedAds = LYAdManagerFactory.getLYAdManager().fullInteractionCache;
            if (cachedAds != null && cachedAds.size() > 0) {
                CachedFullAd cachedAd = cachedAds.get(0);
                if ((System.currentTimeMillis() - cachedAd.loadTime) < cacheTimeMillis) {
                    this.cachedAd = cachedAd;
                    cachedAds.remove(cachedAd);
                    LYAdManagerFactory.getLYAdManager().fullInteractionCache = cachedAds;
                    //回调
                    LYLog.d(TAG,"从缓存中拿到可用广告");
                    if (listener != null) listener.onADLoad();
                    return;
                } else {
                    LYLog.d(TAG,"缓存广告超时，重新拉取广告");
                    cachedAds.remove(cachedAd);
                    LYAdManagerFactory.getLYAdManager().fullInteractionCache = cachedAds;
                }
            }
        }

        WMInterstitialAdRequest inter_full_req = new WMInterstitialAdRequest(slotId, String.valueOf(0),null);
        // The listener captures this local, so a cached entry refers to this request even if
        // tobidAd is later replaced.
        final WMInterstitialAd interstitialAd = new WMInterstitialAd(activity, inter_full_req);
        tobidAd = interstitialAd;
        tobidAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                LYLog.d(TAG,"loadTobid onInterstitialAdLoadSuccess");
                // Preload results go in at index 0 with a load time, so the next cache check sees
                // the newest ad first.
                if (loadOnly) {
                    CachedFullAd cachedAd = new CachedFullAd();
                    cachedAd.tobidAd = interstitialAd;
                    cachedAd.loadTime = System.currentTimeMillis();
                    LYAdManagerFactory.getLYAdManager().fullInteractionCache.add(0, cachedAd);
                    LYLog.d(TAG,"预缓存广告成功");
                } else {
                    // A direct load gets no loadTime and is not put in the shared list.
                    cachedAd = new CachedFullAd();
                    cachedAd.tobidAd = interstitialAd;
                    if (listener != null) listener.onADLoad();
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                LYLog.d(TAG,"loadTobid onInterstitialAdPlayStart");
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                LYLog.d(TAG,"loadTobid onInterstitialAdPlayEnd");
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                LYLog.d(TAG,"loadTobid onInterstitialAdClicked");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                LYLog.d(TAG,"loadTobid onInterstitialAdClosed");
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                LYLog.d(TAG,"loadTobid onInterstitialAdLoadError: "+windMillError.getErrorCode() + "_" + windMillError.getMessage());
                // A preload failure is only logged; other failures pass true so that loadFallback
                // makes a weighted pick.
                if (!loadOnly) handleLoadFail("tobid", slotId, windMillError.getErrorCode() + "_" + windMillError.getMessage(), true);
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
                LYLog.d(TAG,"loadTobid onInterstitialAdPlayError: "+windMillError.getErrorCode() + "_" + windMillError.getMessage());
            }
        });

        tobidAd.loadAd();
    }

    /**
     * Needs an activity and fails at once without one. The slot choice runs in the result callback
     * of SlotManager.requestSlot: GroMore first, then WindMill, and with neither it runs the
     * weighted pick of loadFallback.
     */
    public void loadAd(){
        if(activity ==null){
            if(listener !=null) {
                listener.onAdFailed("activity is null");
            }
            return;
        }
        SlotManager.getInstance(activity).requestSlot(adId, new SlotManager.SlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdPlacement> list) {
                AdPlacement adslot = SlotManager.getInstance(activity).getGromorePlacement(adId);
                AdPlacement wmslot = SlotManager.getInstance(activity).getTobidPlacement(adId);
                if(adslot !=null) {
                    loadGromore(adslot.slotId,false);
                }else if(wmslot !=null){
                    loadTobid(wmslot.slotId,false);
                }else {
                    loadFallback("",true);
                }
            }
        });
    }

    public void setLoadCache(boolean status) {
        loadCache = status;
    }

    public void setCacheTime(long time) {
        cacheTimeMillis = time;
    }

    /**
     * Plays cachedAd through whichever SDK holds it, attaching a wrapper listener that receives
     * both the cached entry and this view's listener. When cachedAd is null, nothing is shown and
     * no callback fires.
     */
    public void show() {
        if (cachedAd != null) {
            if (cachedAd.gromoreAd != null) {
                cachedAd.gromoreAd.setAdInterstitialFullListener(new GromoreAdListener(cachedAd, listener));
                cachedAd.gromoreAd.showAd(activity);
            } else if (cachedAd.tobidAd != null) {
                cachedAd.tobidAd.setInterstitialAdListener(new WindmillAdListener(cachedAd, listener));
                cachedAd.tobidAd.show(activity, null);
            } else if (listener != null) {
                // A cached entry that holds neither ad reports failure.
                listener.onAdFailed("播放失败");
            }
        }
        LYLog.d(TAG,"显示广告");

        // Preloads the next ad into the shared cache right after showing. triedSlotIds is
        // cleared so the fallback chain starts over.
        if (loadCache) {
            LYLog.d(TAG,"开始缓存预加载");
            //重置
            triedSlotIds.clear();
            // Same GroMore-first order as loadAd; when neither kind of slot exists, no preload is
            // made.
            AdPlacement adslot = SlotManager.getInstance(activity).getGromorePlacement(adId);
            AdPlacement wmslot = SlotManager.getInstance(activity).getTobidPlacement(adId);
            if(adslot !=null) {
                loadGromore(adslot.slotId,true);
            }else if(wmslot !=null){
                loadTobid(wmslot.slotId,true);
            }
        }
    }

    /**
     * Loads a GroMore interstitial for groId, with the same cache and loadOnly rules as loadTobid.
     */
    public final void loadGromore(final String groId, final boolean loadOnly) {
        // A preload made while the plugin is not ready is only logged, like its other failures.
        if(!GMMediationAdSdk.configLoadSuccess()){
            LYLog.d(TAG,"loadGromore onError:"+"广告插件加载失败");
            if (!loadOnly) handleLoadFail("gromore",groId,"广告插件加载失败",true);
            return;
        }
        //缓存判断
        if (!loadOnly && loadCache) {
            List<CachedFullAd> cachedAds = LYAdManagerFactory.getLYAdManager().fullInteractionCache;
            if (cachedAds != null && cachedAds.size() > 0) {
                CachedFullAd cachedAd = cachedAds.get(0);
                if ((System.currentTimeMillis() - cachedAd.loadTime) < cacheTimeMillis) {
                    this.cachedAd = cachedAd;
                    cachedAds.remove(cachedAd);
                    LYAdManagerFactory.getLYAdManager().fullInteractionCache = cachedAds;
                    //回调
                    LYLog.d(TAG,"从缓存中拿到可用广告");
                    if (listener != null) listener.onADLoad();
                    return;
                } else {
                    LYLog.d(TAG,"缓存广告超时，重新拉取广告");
                    cachedAds.remove(cachedAd);
                    LYAdManagerFactory.getLYAdManager().fullInteractionCache = cachedAds;
                }
            }
        }

        // The callback captures this local, so a cached entry keeps this request even if gromoreAd
        // is reassigned later.
        final GMInterstitialFullAd interstitialFullAd = new GMInterstitialFullAd(activity, groId);
        gromoreAd = interstitialFullAd;
        GMAdSlotInterstitialFull slot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(320, 600)
                .build();
        gromoreAd.loadAd(slot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                LYLog.d(TAG,"loadGromore onInterstitialLoadFail: "+adError.code + "_" + adError.message);
                if (!loadOnly) handleLoadFail("gromore", groId, adError.code + "_" + adError.message, true);
            }

            @Override
            public void onInterstitialFullAdLoad() {
                LYLog.d(TAG,"loadGromore onInterstitialLoad");
                // As in loadTobid, a preload goes in at index 0 with a loadTime, and a direct load
                // fills cachedAd and calls onADLoad.
                if (loadOnly) {
                    CachedFullAd  cachedAd = new CachedFullAd();
                    cachedAd.gromoreAd = interstitialFullAd;
                    cachedAd.loadTime = System.currentTimeMillis();
                    LYAdManagerFactory.getLYAdManager().fullInteractionCache.add(0, cachedAd);
                    LYLog.d(TAG,"预缓存广告成功");
                } else {
                    cachedAd  = new CachedFullAd();
                    cachedAd.gromoreAd = interstitialFullAd;
                    if (listener != null) listener.onADLoad();
                }
            }

            @Override
            public void onInterstitialFullCached() {
                LYLog.d(TAG,"loadGromore onInterstitialFullCached");
            }
        });
    }

    /**
     * Chooses the next slot in one of two ways. With isGrounp true it draws from 0 to 99 and takes
     * the first slot in list order whose weight exceeds the draw, comparing each weight alone
     * rather than summing them. For weights 30 and 70, a draw of 45 skips the first slot and takes
     * the second, and a draw of 80 takes neither. With isGrounp false it picks uniformly among the
     * slots not in triedSlotIds.
     */
    public final void loadFallback(String slotId, boolean isGrounp) {
        AdPlacement nextSlot = null;
        if (!isGrounp) {
            // The failed slot id is recorded before the query, so the query can leave it out. The
            // list is cleared only in show.
            triedSlotIds.add(slotId);
            List<AdPlacement> slotList = SlotManager.getInstance(activity).getSelectableSlotsExcluding(adId,triedSlotIds);
            if (slotList != null && slotList.size() > 0) nextSlot = slotList.get(new Random().nextInt(slotList.size()));
        } else {
            List<AdPlacement> slotList = SlotManager.getInstance(activity).getSelectableSlots(adId);
            if (slotList != null && slotList.size() > 0) {
                // Each call creates a new Random, so draws are independent between passes.
                int random = new Random().nextInt(100);
                LYLog.d(TAG,"random: "+random);
                for (AdPlacement slot : slotList) {
                    if (random < slot.weight) {
                        nextSlot = slot;
                        break;
                    }
                }
            }
        }

        // Reached when the slot list is null or empty, when no weight exceeds the draw, or when
        // every slot has already been tried.
        if (nextSlot == null) {
            LYLog.v(TAG,"onAdFailed");
            if (listener != null) listener.onAdFailed("没有合适的广告位了");
            return;
        }
        LYLog.d(TAG,"platform="+nextSlot.platform+"|id="+nextSlot.slotId);

        // Passes the picked slot back to handleLoadFail with isGrow false, so the next pass adds
        // its slot id to triedSlotIds and picks among the rest. The chain ends when no slot is
        // left or the activity has finished.
        handleLoadFail(nextSlot.platform, nextSlot.slotId, "未支持的广告位", false);
    }

}
