/*
 * Shows a full-screen splash ad in a caller-supplied container, choosing among several ad SDKs
 * from slot configuration. loadAd asks SlotManager for the page's placements, then tries a GroMore
 * placement first, a ToBid (WindMill) placement second, and otherwise a weighted random pick among
 * per-platform placements. Each per-platform loader reports its failures through onLoadFail, which
 * picks another placement until none is left or the activity has finished. SDK events are
 * forwarded to OnSplashListener and to the manager's report listener. The static helpers run
 * afterwards on the next screen: they show the small window kept from a splash ad, or move the
 * TTSplashAd view into a corner overlay using state stored in the SplashClickEyeManager singleton.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.text.TextBuilder;
import melralio.common.SplashClickEyeManager;
import melralio.display.AdPlacement;
import melralio.manager.SlotManager;

/**
 * 开屏广告控件
 */
public final class LYSplashView {

    private static final String TAG = "LYSplashView";
    /**
     * The page-level id passed to SlotManager; the per-SDK placement ids come from the AdPlacement
     * objects it returns.
     */
    public String slotId;                  //广告位ID
    /**
     * Ids already tried in unweighted retries; getSelectableSlotsExcluding skips them. Nothing
     * here clears the list, so it grows for the life of this instance.
     */
    public List<String> triedSlotIds = new ArrayList<>();
    public Activity activity;
    public OnSplashListener listener;      //监听器
    /**
     * Null or empty means any platform. When it is set, weighted selection takes the first
     * placement whose platform equals it, and unweighted retries find nothing.
     */
    public String targetPlatform;          //指定的广告平台
    public ViewGroup container;            //广告的容器
    /**
     * Read in loadTouTiaoSplash; it must be set before loadAd for click-eye data to be stored.
     */
    public boolean clickEyeSupported;      //是否支持点睛广告
    /**
     * Subtracted from the device height when sizing the TTSplashAd image.
     */
    public int logoHeight;                 //logo高度
    /**
     * Passed to KsScene and also decides whether the loaded KsSplashScreenAd is kept in
     * mMiniWindowAd's static slot for showSplashMiniWindow.
     */
    public boolean needShowMiniWindow;     //是否需要迷你窗口
    /**
     * Filled by the ToBid network-id mapping or by GroMore's show eCPM info. When neither sets it,
     * it keeps its last value (initially 0) and that value is reported.
     */
    public int adPlatformId;              //广告平台id
    /**
     * Static, so one pending mini-window ad is shared by every instance. It is cleared on each new
     * load, on click and after showSplashMiniWindow uses it, so at most one mini window follows
     * each load.
     */
    public static KsSplashScreenAd mKsSplashScreenAd;
    /**
     * Set on the first click of any platform so the click report (code 2) is sent once per
     * instance, while onAdClick still fires on every click.
     */
    public boolean adClicked = false;

    /**
     * 开屏广告
     *
     * @param slotId 广告位id
     */
    public LYSplashView(Activity activity, String slotId, OnSplashListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    /**
     * 指定平台的开屏广告
     *
     * @param platform 指定的广告平台
     * @param slotId   广告位id
     */
    public LYSplashView(Activity activity, String platform, String slotId, OnSplashListener listener) {
        // Same as the three-argument constructor but limits selection to one platform string,
        // which takes part only in the weighted pick in loadPlatformAd.
        this.activity = activity;
        this.slotId = slotId;
        this.targetPlatform = platform;
        this.listener = listener;
    }

    /**
     * Takes effect only if called before loadAd, because loadTouTiaoSplash reads the flag when the
     * ad arrives.
     */
    public void setClickEyeSupport(boolean clickEyeSupported) {
        this.clickEyeSupported = clickEyeSupported;
    }

    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }

    /**
     * Call before loadAd; the value is read when the KsScene is built and again when the ad loads.
     */
    public void setNeedShowMiniWindow(boolean needShowMiniWindow) {
        this.needShowMiniWindow = needShowMiniWindow;
    }




    /**
     * 返回预请求开屏的数据
     */
    public static GMPreloadRequestInfo getPreloadRequestInfo(Activity context, String rit) {
        // Returns null instead of a request while the GroMore config has not loaded, so callers
        // must handle null.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d(TAG, "getPreloadRequestInfo onError:广告插件加载失败");
            return null;
        }
        // Looks up the GroMore placement for the page id; null when the page has none.
        AdPlacement adSlotGroMore = SlotManager.getInstance(context).getGromorePlacement(rit);
        if(adSlotGroMore == null){
            LYLog.d(TAG, "getPreloadRequestInfo onError:未找到广告位");
            return null;
        }
        // Same slot settings as loadGromoreSplash uses (screen size, preload, unmuted at full
        // volume, timeout 5000), so a preloaded ad matches the later request.
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                //开屏图片宽高
                .setImageAdSize(LYDeviceUtils.getDeviceWidth(context), LYDeviceUtils.getDeviceHeight(context))
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1f)
                .setTimeOut(5000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        // The preload request carries exactly one ad unit id, the placement's own slotId.
        List<String> rits = new ArrayList<>();
        rits.add(adSlotGroMore.slotId);
        return new GMPreloadRequestInfo(adSlotSplash, rits);
    }

    /**
     * 显示穿山甲点睛广告入口
     */
    public static void showSplashClickEyeView(Activity activity) {
        if (LYAdManagerFactory.getLYAdManager() != null) {
            // The click-eye entry runs only when the Pangle SDK version code is above 3600. loadTouTiaoSplash
            // stores click-eye data under the same test.
            if(LYAdManagerFactory.getLYAdManager().getSdkVersion()>60*60){
                LYLog.d(TAG, "showSplashClickEyeView");
                // The singleton is shared with initClickEyeData and the listeners below, which
                // fill and clear splashAd and splashView.
                SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
                // The shown flag is set by SplashClickEyeListener.isSupportSplashClickEye and
                // reset to false at the start of each loadTouTiaoSplash, so nothing is moved
                // unless the SDK reported support for the latest ad.
                if (!manager.shown)
                    return;
                LYLog.d(TAG, "addSplashClickEyeView");
                final TTSplashAd eyeSplashAd = manager.splashAd;
                // Both the decor view and the content view are handed to moveToClickEye, which
                // uses them to place the corner window.
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                // When the move animation ends, the SDK is told through
                // splashClickEyeAnimationFinish so it can continue its own finish handling.
                SplashClickEyeManager.ClickEyeCallback callback = new SplashClickEyeManager.ClickEyeCallback() {
                    @Override
                    public void animationStart(int duration) {

                    }

                    @Override
                    public void animationEnd() {
                        eyeSplashAd.splashClickEyeAnimationFinish();
                    }
                };
                View splashView;
                ViewGroup clickEyeView;
                // The assignment inside the condition picks up the stored splash view. Any missing
                // piece leaves clickEyeView null, and the listener below is still registered.
                if (decorView != null && contentView != null && manager.splashAd != null
                        && (splashView = manager.splashView) != null) {
                    clickEyeView = manager.moveToClickEye(splashView, decorView, contentView, callback);
                } else {
                    clickEyeView = null;
                }
                // Cancels the activity transition animation only when a corner view was actually
                // created.
                if (clickEyeView != null) {
                    activity.overridePendingTransition(0, 0);
                }

                TTSplashAd ttSplashAd = manager.splashAd;
                // This listener hides and detaches clickEyeView when the SDK reports the animation
                // finished, then clears the manager's ad and view.
                AddSplashClickEyeListener mAddSplashClickEyeListener = new AddSplashClickEyeListener(clickEyeView, ttSplashAd);
                if (ttSplashAd != null) {
                    ttSplashAd.setSplashClickEyeListener(mAddSplashClickEyeListener);
                }
            }
        }
    }

    /**
     * 显示快手迷你广告
     */
    public static void showSplashMiniWindow(Activity activity) {
        // Nothing happens unless a mini-window-enabled ad was kept by loadKuaiShouAd and not yet
        // used or clicked.
        if (mKsSplashScreenAd != null) {
            LYLog.d(TAG, "showSplashMiniWindow");
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            Rect rect = new Rect();
            // Places a window a quarter of the screen wide on the right edge, with its bottom at
            // 83% of the height and a 16:9 portrait aspect. Example: for 1080x2340, left=810,
            // right=1080, bottom=(int)1942.2=1942, top=1942-270*16/9=1462.
            rect.right = dm.widthPixels;
            rect.left = rect.right - dm.widthPixels / 4;
            rect.bottom = (int) (dm.heightPixels * 0.83f);
            rect.top = rect.bottom - (dm.widthPixels / 4) * 16 / 9;
            // The callbacks here only log; none of them reach OnSplashListener, because the splash
            // flow has already finished.
            mKsSplashScreenAd.showSplashMiniWindowIfNeeded(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    LYLog.d(TAG, "showSplashMiniWindow onAdClicked");
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onAdShowStart() {
                    LYLog.d(TAG, "showSplashMiniWindow onAdShowStart");
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    LYLog.d(TAG, "showSplashMiniWindow onAdShowError: " + code + "_" + msg);
                }

                @Override
                public void onAdShowEnd() {
                    LYLog.d(TAG, "showSplashMiniWindow onAdShowEnd");
                }

                @Override
                public void onSkippedAd() {
                    LYLog.d(TAG, "showSplashMiniWindow onSkippedAd");
                }
            }, rect);
            // Cleared right after the call so a second call cannot show the same ad again.
            mKsSplashScreenAd = null;
        }
    }


    public void loadAd(ViewGroup container) {
        // Drops any mini-window ad from an earlier load before the new request starts.
        mKsSplashScreenAd = null;
        this.container = container;
        // The container is checked before the activity; either missing ends the request with
        // onAdFailed and no SDK call.
        if (this.container == null) {
            if (listener != null)
                listener.onAdFailed("container is null");
            return;
        }
        if (activity == null) {
            if (listener != null)
                listener.onAdFailed("activity is null");
            return;
        }
        // Placement lookup runs through SlotManager's callback; the adSlots list it passes in is
        // not used, and placements are read again from the SlotManager instance by page id.
        SlotManager.getInstance(activity).requestSlot(slotId, new SlotManager.SlotResultListener() {
                    @Override
                    public void onAdSlotResult(List<AdPlacement> adSlots) {
                        AdPlacement adSlotGroMore = SlotManager.getInstance(activity).getGromorePlacement(slotId);
                        AdPlacement adSlotTobid = SlotManager.getInstance(activity).getTobidPlacement(slotId);
                        // GroMore takes priority: when both a GroMore and a ToBid placement exist,
                        // only GroMore is tried.
                        if (adSlotGroMore != null) {
                            loadGromoreSplash(adSlotGroMore.slotId);
                        } else {
                            if(adSlotTobid == null){
                                //没有聚合广告位时按权重加载各平台广告
                                loadPlatformAd("",true);
                            }else{
                                //请求广告
                                final String reqBiddingType = String.valueOf(0);
                                // Built with bidding type "0" and a null options argument; the ad
                                // is loaded and shown in one step into the container further down.
                                WMSplashAdRequest wmSplashAdRequest = new WMSplashAdRequest(adSlotTobid.slotId,reqBiddingType, null);
                                final WMSplashAd wmSplashAd = new
                                        WMSplashAd(activity, wmSplashAdRequest, new WMSplashAdListener() {

                                    @Override
                                    public void onSplashAdSuccessLoad(String s) {

                                    }

                                    @Override
                                    public void onSplashAdSuccessPresent(AdInfo adInfo) {
                                        LYLog.d(TAG, "loadTobid onSplashAdSuccessPresent");
                                        if (listener != null)
                                            listener.onAdShow();

                                        // The eCPM is reported as a string together with the
                                        // mapped platform id and show code 1.
                                        String ecpdStr = String.valueOf(adInfo.geteCPM());
                                        int adPlatform = adInfo.getNetworkId();

                                        //将聚合平台的渠道id转换为上报用的平台id
                                        if(adPlatform==9){
                                            // Network ids 9, 13, 16, 19, 21, 1 and 20 map to
                                            // report ids 8, 1, 3, 7, 6, 4 and 9. Any other id
                                            // leaves adPlatformId unchanged.
                                            adPlatformId=8;
                                        }else  if(adPlatform==13){
                                            adPlatformId=1;
                                        }else  if(adPlatform==16){
                                            adPlatformId=3;
                                        }else  if(adPlatform==19){
                                            adPlatformId=7;
                                        }else  if(adPlatform==21){
                                            adPlatformId=6;
                                        }else  if(adPlatform==1){
                                            adPlatformId=4;
                                        }else  if(adPlatform==20){
                                            adPlatformId=9;
                                        }

                                        // The report listener is fetched on every event, so its
                                        // presence is checked each time rather than once per load.
                                        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                                            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("tobid", "splash",adPlatformId,ecpdStr,1);
                                    }

                                    @Override
                                    public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                                        //加载失败，按权重加载其他广告位
                                        onLoadFail("tobid", adSlotTobid.slotId, windMillError.getErrorCode() + "_" + windMillError.getMessage(),true);

                                    }

                                    @Override
                                    public void onSplashAdClicked(AdInfo adInfo) {
                                        LYLog.d(TAG, "loadTobid onSplashAdClicked");
                                        if (listener != null)
                                            listener.onAdClick();

                                        //判断广告是否重复点击
                                        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                                            if (!adClicked) {
                                                // Set before reporting so a second click in the same
                                                // session skips the report.
                                                adClicked=true;
                                                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("tobid", "splash",2);
                                            }
                                    }

                                    @Override
                                    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                                            // The log text reads "loadGromore" although this is
                                            // the ToBid close callback; the only effect is
                                            // onAdDismissed.
                                            LYLog.d(TAG, "loadGromore onAdDismiss");
                                            if (listener != null)
                                                listener.onAdDismissed();
                                    }
                                });
                                // 开始请求
                                wmSplashAd.loadAdAndShow(LYSplashView.this.container);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 加载失败
     */
    public final void onLoadFail(String platform, String id, String error, boolean withWeight) {
        // Logs the page id, failing platform, placement id and error before deciding whether to
        // retry.
        LYLog.d(TAG, TextBuilder.start("loadFail: page=").append(slotId).append("|platform=").append(platform).append("|id=").append(id).append("|error=").append(error).toString());
        // When the activity is finished the chain stops silently: neither a retry nor onAdFailed
        // is sent.
        if(!LYDeviceUtils.isActivityFinished(activity)){
            //加载广告位
            loadPlatformAd(id,withWeight);
        }else{
            LYLog.v(TAG, "activity distroy");
        }
    }


    /**
     * 加载平台广告
     *
     * @param failedSlotId 加载失败的广告位id
     * @param withWeight 是否需要权重
     */
    public final void loadPlatformAd(String failedSlotId, boolean withWeight) {
        // Stays null when no placement qualifies, which ends the chain with onAdFailed("未找到广告位").
        AdPlacement adSlot = null;
        //不按权重，在未尝试过的广告位中随机选择
        if (!withWeight) {
            // Records the failed id before filtering. The first fallback from GroMore or ToBid
            // uses the weighted branch, so "" never gets recorded from there.
            triedSlotIds.add(failedSlotId);
            // A fixed target platform gets no unweighted retry, so a failed targeted load ends
            // with onAdFailed.
            if (TextUtils.isEmpty(targetPlatform)) {
                List<AdPlacement> adSlots =
                        SlotManager.getInstance(activity).getSelectableSlotsExcluding(slotId, triedSlotIds);
                if (adSlots != null && adSlots.size() > 0) {
                    // Each remaining untried placement has an equal chance; weights are ignored
                    // here.
                    int index = new Random().nextInt(adSlots.size());
                    adSlot = adSlots.get(index);
                }
            }
        } else {
            // Unlike the unweighted branch, this list is not filtered by triedSlotIds.
            List<AdPlacement> adSlots = SlotManager.getInstance(activity).getSelectableSlots(slotId);
            if (adSlots != null && adSlots.size() > 0) {
                // Draws 0..99 and takes the first placement in list order whose weight is greater
                // than the draw. Example: draw 42 with weights 30 then 60 skips the first (42<30
                // is false) and picks the second. If every weight is at most the draw, nothing is
                // picked.
                int random = new Random().nextInt(100);
                LYLog.d(TAG, "random: " + random);
                for (AdPlacement slot : adSlots) {
                    // With a target platform the draw is only logged and the first placement on
                    // that platform wins regardless of weight.
                    if (TextUtils.isEmpty(targetPlatform) ? random < slot.weight : targetPlatform.equals(slot.platform)) {
                        adSlot = slot;
                        break;
                    }
                }
            }
        }
        if (adSlot == null) {
            LYLog.d(TAG, "loadFail: 未找到广告位");
            if (listener != null)
                listener.onAdFailed("未找到广告位");
        } else {
            LYLog.d(TAG, TextBuilder.start("platform=")
                    .append(adSlot.platform)
                    .append("|id=")
                    .append(adSlot.slotId)
                    .toString()
            );
            // Only "toutiao", "gdt" and "kuaishou" are loaded; any other platform is treated as
            // failed with withWeight false, so it is excluded and another untried placement is
            // chosen.
            if ("toutiao".equals(adSlot.platform)) {
                //加载穿山甲广告
                loadTouTiaoSplash(adSlot.slotId);
            } else if ("gdt".equals(adSlot.platform)) {
                //加载广点通广告
                loadGdtSplash(adSlot.slotId);
            } else if ("kuaishou".equals(adSlot.platform)) {
                //加载快手广告
                loadKuaiShouAd(adSlot.slotId);
            } else {
                //其他
                onLoadFail(adSlot.platform, adSlot.slotId, "未支持的广告位", false);
            }
        }

    }

    /**
     * 加载快手的广告
     */
    private void loadKuaiShouAd(String slotId) {
        // Resets the shared static ad so a stale one from an earlier attempt cannot be shown as a
        // mini window.
        mKsSplashScreenAd = null;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // The slot id must be a decimal number, because Long.parseLong throws
        // NumberFormatException otherwise.
        KsScene splashScene = new KsScene.Builder(Long.parseLong(slotId))
                .needShowMiniWindow(needShowMiniWindow)
                .build();
        // A null load manager is reported through onLoadFail (at the end of this method) instead
        // of throwing.
        if (loadManager != null) {
            loadManager.loadSplashScreenAd(splashScene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LYLog.d(TAG, "loadKuaiShouAd onError: " + msg);
                    onLoadFail("kuaishou",slotId, code + "_" + msg, false);
                    mKsSplashScreenAd = null;
                }

                @Override
                public void onRequestResult(int adNumber) {
                    LYLog.d(TAG, "loadKuaiShouAd onRequestResult: " + adNumber);
                }

                @Override
                public void onSplashScreenAdLoad(final KsSplashScreenAd ksSplashScreenAd) {
                    // A null ad in the load callback is treated like a load error and triggers the
                    // unweighted fallback.
                    if (ksSplashScreenAd == null) {
                        onLoadFail("kuaishou",slotId, "对象为空", false);
                        mKsSplashScreenAd = null;
                    } else {
                        // The ad is kept for showSplashMiniWindow only when the caller enabled the
                        // mini window.
                        if (needShowMiniWindow)
                            mKsSplashScreenAd = ksSplashScreenAd;
                        if (listener != null)
                            listener.onAdLoaded();
                        View view = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                // A clicked ad is no longer offered as a mini window.
                                mKsSplashScreenAd = null;
                                LYLog.d(TAG, "loadKuaiShouAd onAdClicked");
                                if (listener != null)
                                    listener.onAdClick();
                                //判断广告是否重复点击
                                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                                    if (!adClicked) {
                                        adClicked=true;
                                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "splash",2);
                                    }
                            }

                            @Override
                            public void onAdShowError(int code, String msg) {
                                LYLog.d(TAG, "loadKuaiShouAd onAdShowError");
                                // A show error after load also moves on to another placement, even
                                // though onAdLoaded was already sent for this ad.
                                onLoadFail("kuaishou",slotId, code + "_" + msg, false);
                            }

                            @Override
                            public void onAdShowStart() {
                                LYLog.d(TAG, "loadKuaiShouAd onAdShowStart");
                                if (listener != null)
                                    listener.onAdShow();
                                 if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                                            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "splash",1);
                            }

                            @Override
                            public void onDownloadTipsDialogCancel() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }

                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onAdShowEnd() {
                                LYLog.d(TAG, "loadKuaiShouAd onAdShowEnd");
                                if (listener != null)
                                    listener.onAdDismissed();
                            }

                            @Override
                            public void onSkippedAd() {
                                LYLog.d(TAG, "loadKuaiShouAd onSkippedAd");
                                if (listener != null)
                                    listener.onAdDismissed();
                            }
                        });
                        // Clears whatever the container held before inserting this SDK's view; the
                        // same pattern is used for the TTSplashAd view.
                        container.removeAllViews();
                        container.addView(view);

                    }
                }
            });
        } else {
            // Reached when KsAdSDK returns no load manager, i.e. the SDK has not been set up.
            onLoadFail("kuaishou",slotId, "SDK初始化失败", false);
        }
    }

    /**
     * 加载广点通的广告
     */
    private void loadGdtSplash(String slotId) {
        // Loads and shows in one call (fetchAndShowIn below); this SDK has no separate
        // load-success step here.
        SplashAD splashAD = new SplashAD(activity, slotId, new SplashADListener() {
            @Override
            public void onADClicked() {
                LYLog.d(TAG, "GdtAd onADClicked");
                if (listener != null)
                    listener.onAdClick();
                //判断广告是否重复点击
                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                    if (!adClicked) {
                        adClicked=true;
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "splash",2);
                    }
            }

            @Override
            public void onADDismissed() {
                LYLog.d(TAG, "GdtAd onADDismissed");
                if (listener != null)
                    listener.onAdDismissed();
            }

            @Override
            public void onADExposure() {
                LYLog.d(TAG, "GdtAd onADExposure");
                if (listener != null)
                    listener.onAdShow();
                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "splash",1);
            }

            @Override
            public void onADLoaded(long l) {
                LYLog.d(TAG, "GdtAd onADLoaded: " + l);
            }

            // onADPresent is mapped to onAdLoaded and onADExposure to onAdShow, so onAdLoaded
            // comes first.
            @Override
            public void onADPresent() {
                LYLog.d(TAG, "GdtAd onADPresent");
                if (listener != null)
                    listener.onAdLoaded();
            }

            // This is the only path in the class that calls onAdTick; the other SDKs never send
            // it.
            @Override
            public void onADTick(long l) {
                LYLog.d(TAG, "GdtAd onADTick: " + l);
                if (listener != null)
                    listener.onAdTick(l);
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                LYLog.d(TAG, TextBuilder.start("GdtAd onNoAD: ").append(adError.getErrorMsg()).toString());
                // Passes only the error message, without the error code, into the fallback chain.
                onLoadFail("gdt",slotId, adError.getErrorMsg(), false);
            }
        });
        // The ad view goes straight into the container, without the removeAllViews step the other
        // SDK paths use.
        splashAD.fetchAndShowIn(container);
    }

    /**
     * 加载Gromore开屏
     */
    public final void loadGromoreSplash(String slotId) {
        // Failure before any request uses withWeight true, so the fallback is a weighted pick
        // among per-platform placements.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d(TAG, "loadTouTiaoSplash onError:广告插件加载失败");
            onLoadFail("gromore",slotId, "广告插件加载失败", true);
            return;
        }
        // The same GMSplashAd is captured by the show listener and the load callback, which read
        // its eCPM and call showAd on it.
        GMSplashAd mSplashAd = new GMSplashAd(activity, slotId);
        mSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                LYLog.d(TAG, "loadGromore onAdClicked");
                if (listener != null)
                    listener.onAdClick();
                //判断广告是否重复点击
                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                    if (!adClicked) {
                        adClicked=true;
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "splash",2);
                    }
            }

            @Override
            public void onAdShow() {
                LYLog.d(TAG, "loadGromore onAdShow");
                if (listener != null)
                    listener.onAdShow();
                    // "-1" is reported when the SDK gives no show eCPM info; adPlatformId then
                    // keeps its previous value.
                    String ecpm ="-1";
                    GMAdEcpmInfo showEcpm = mSplashAd.getShowEcpm();
                    if (showEcpm != null) {
                            adPlatformId=showEcpm.getAdNetworkPlatformId();
                            ecpm = showEcpm.getPreEcpm();
                    }
                 if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "splash",adPlatformId,ecpm,1);
            }

            @Override
            public void onAdShowFail(AdError adError) {

            }

            @Override
            public void onAdDismiss() {
                LYLog.d(TAG, "loadGromore onAdDismiss");
                if (listener != null)
                    listener.onAdDismissed();
            }

            @Override
            public void onAdSkip() {
                LYLog.d(TAG, "loadGromore onAdSkip");
                if (listener != null)
                    listener.onAdDismissed();
            }
        });
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                //开屏图片宽高
                .setImageAdSize(LYDeviceUtils.getDeviceWidth(activity), LYDeviceUtils.getDeviceHeight(activity))
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1f)
                .setTimeOut(5000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        mSplashAd.loadAd(
                adSlotSplash,
                new GMSplashAdLoadCallback() {
                    @Override
                    public void onSplashAdLoadSuccess() {
                        LYLog.d(TAG, "loadGromore onSplashAdLoadSuccess");
                        // Loading and showing are separate here: the ad is placed in the container
                        // only after a successful load.
                        mSplashAd.showAd(container);
                    }

                    @Override
                    public void onSplashAdLoadFail(AdError adError) {
                        LYLog.d(TAG, TextBuilder.start("loadGromore onSplashAdLoadFail: ").append(adError.message).toString());
                        // Load failure and timeout (below) both fall back with weighting, like the
                        // config check above.
                        onLoadFail("gromore",slotId, adError.message, true);
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        onLoadFail("gromore",slotId, "广告超时", true);
                    }
                }
        );

    }

    /**
     * 加载穿山甲开屏
     */
    private void loadTouTiaoSplash(String slotId) {
        // A null TTAdManager from LYAdManagerFactory is treated as an unloaded SDK and goes to the
        // unweighted fallback.
        TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getAdManager();
        if (ttAdManager == null) {
            LYLog.d(TAG, "loadTouTiaoSplash onError:广告插件加载失败");
            onLoadFail("toutiao",slotId, "广告插件加载失败", false);
            return;
        }

        SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
        // Resets the shared support flag before loading, so showSplashClickEyeView acts only if
        // this new ad reports support.
        manager.setShown(false);

        int width = LYDeviceUtils.getDeviceWidth(activity);
        int height = LYDeviceUtils.getDeviceHeight(activity);
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // Requests an image sized to the screen minus the logo area. Example: a 1080x2340 device
        // with logoHeight 300 asks for 1080x2040.
        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(slotId).setImageAcceptedSize(width, height - logoHeight).build();
        // The third argument, 5000, is the load timeout handed to the SDK; onTimeout below fires
        // when it is exceeded.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            public void onTimeout() {
                LYLog.d(TAG, "loadTouTiaoSplash onTimeout");
                onLoadFail("toutiao",slotId, "超时", false);
            }

            public void onError(int i, String s) {
                LYLog.d(TAG, "loadTouTiaoSplash onError: " + s);
                onLoadFail("toutiao",slotId, s, false);
            }

            // onAdLoaded is sent before listeners are attached and before the view is added to the
            // container.
            public void onSplashAdLoad(TTSplashAd ad) {
                LYLog.d(TAG, "loadTouTiaoSplash onSplashAdLoad");
                if (listener != null)
                    listener.onAdLoaded();
                // Download events are only logged unless the manager has a download listener;
                // finished and installed events are also forwarded to it.
                if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener() != null) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LYLog.d(TAG, "onIdle");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(TAG, TextBuilder.start("onDownloadActive: appName=").append(appName).append("_fileName=").append(fileName).append("_totalBytes=").append(totalBytes).append("_currBytes=").append(currBytes).toString());

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(TAG, TextBuilder.start("onDownloadPaused: appName=").append(appName).append("_fileName=").append(fileName).append("_totalBytes=").append(totalBytes).append("_currBytes=").append(currBytes).toString());

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(TAG, TextBuilder.start("onDownloadFailed: appName=").append(appName).append("_fileName=").append(fileName).append("_totalBytes=").append(totalBytes).append("_currBytes=").append(currBytes).toString());

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LYLog.d(TAG, TextBuilder.start("onDownloadFinished: appName=").append(appName).append("_fileName=").append(fileName).append("_totalBytes=").append(totalBytes).toString());
                            // Only the file and app names are forwarded; the byte counts appear
                            // only in the log.
                            LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onDownloadFinished(fileName, appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LYLog.d(TAG, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                            LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onInstalled(fileName, appName);
                        }
                    });
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LYLog.d(TAG, "loadTouTiaoSplash onAdClicked");
                        if (listener != null)
                            listener.onAdClick();
                        //判断广告是否重复点击
                        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                            if (!adClicked) {
                                adClicked=true;
                                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "splash",2);
                            }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LYLog.d(TAG, "loadTouTiaoSplash onAdShow");
                        if (listener != null)
                            listener.onAdShow();

                       if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null)
                                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "splash",1);
                    }

                    @Override
                    public void onAdSkip() {
                        LYLog.d(TAG, "loadTouTiaoSplash onAdSkip");
                        if (listener != null)
                            listener.onAdDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LYLog.d(TAG, "loadTouTiaoSplash onAdTimeOver");
                        if (listener != null)
                            listener.onAdDismissed();
                    }
                });
                // The view is obtained once and used both for click-eye data and for insertion
                // into the container.
                View view = ad.getSplashView();

                // Click-eye data is stored only when the caller enabled it and the SDK version code exceeds 3600,
                // matching the test in showSplashClickEyeView.
                if (clickEyeSupported && LYAdManagerFactory.getLYAdManager().getSdkVersion() > 60 * 60) {
                    initClickEyeData(ad, view);
                }
                // Click-eye data is captured before the view is attached, so the location recorded
                // in initClickEyeData is taken before this insertion.
                container.removeAllViews();
                container.addView(view);
            }
        }, 5000);
    }

    /**
     * 初始化穿山甲点睛广告数据
     */
    public final void initClickEyeData(TTSplashAd ttSplashAd, View splashView) {

        // Either argument null leaves the singleton untouched, so a later showSplashClickEyeView
        // finds no view and moves nothing.
        if (ttSplashAd != null && splashView != null) {
            LYLog.d(TAG, "initSplashClickEyeData");
            // Registered with startAnimationOnStart false, so this listener records support and,
            // when the animation finishes, finishes the activity instead of moving the container.
            ttSplashAd.setSplashClickEyeListener(new SplashClickEyeListener(activity, ttSplashAd, container, false));
            SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
            final View decorView = activity.getWindow().getDecorView();
            manager.splashAd = ttSplashAd;
            manager.splashView = splashView;
            // Records the splash view's current screen position into the manager's location array,
            // which moveToClickEye uses as the animation's starting point.
            splashView.getLocationOnScreen(manager.location);
            // The decor view's size is stored as a fallback size; it is 0 if the window has not
            // been laid out yet.
            manager.fallbackWidth = decorView.getWidth();
            manager.fallbackHeight = decorView.getHeight();
            // Size is updated with the manager's context, not with this activity.
            manager.updateSize(LYAdManagerFactory.getLYAdManager().getContext());
        }
    }

    /**
     * 穿山甲点睛广告的监听
     */
    public static class AddSplashClickEyeListener implements ISplashClickEyeListener {
        /**
         * Soft reference to the corner view; it is set to null after the view is removed so a
         * second finish callback does nothing.
         */
        public SoftReference<View> viewRef;

        public AddSplashClickEyeListener(View view, TTSplashAd splashAd) {
            // A null view is allowed; the finish callback then skips the view steps and only
            // clears the manager.
            viewRef = new SoftReference<>(view);
            new SoftReference<>(splashAd);
        }

        @Override
        public boolean isSupportSplashClickEye(boolean support) {
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            LYLog.d(TAG, "onSplashClickEyeAnimationStart");
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            LYLog.d(TAG, "onSplashClickEyeAnimationFinish");
            // The view is hidden before being detached from its parent, then the reference is
            // dropped.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().setVisibility(View.GONE);
                SplashClickEyeManager.removeFromParent(viewRef.get());
                viewRef = null;
            }
            // Clearing the manager's ad and view keeps a later showSplashClickEyeView from reusing
            // this finished ad.
            SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
            manager.splashAd = null;
            manager.splashView = null;
        }

    }

    /**
     * 开屏点睛广告的监听
     */
    public class SplashClickEyeListener implements ISplashClickEyeListener {
        /**
         * Soft reference to the hosting activity, so this listener does not keep it reachable;
         * each use checks get() for null.
         */
        public SoftReference<Activity> activityRef;
        public TTSplashAd splashAd;
        public View clickEyeView;
        /**
         * When true, the start callback itself moves clickEyeView into the corner;
         * initClickEyeData passes false.
         */
        public boolean startAnimationOnStart = false;

        public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, View clickEyeView, boolean startAnimationOnStart) {
            activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.clickEyeView = clickEyeView;
            this.startAnimationOnStart = startAnimationOnStart;
        }

        @Override
        public boolean isSupportSplashClickEye(boolean support) {
            LYLog.d(TAG, "SplashClickEyeListener isSupportSplashClickEye: " + support);
            // The only place that sets the shared shown flag, which showSplashClickEyeView
            // requires to be true.
            SplashClickEyeManager.getInstance().shown = support;
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            LYLog.d(TAG, "SplashClickEyeListener onSplashClickEyeAnimationStart");
            // With the flag off, the start callback only logs.
            if (startAnimationOnStart) {
                LYLog.d(TAG, "SplashClickEyeListener startSplashAnimationStart");
                if (activityRef.get() != null && splashAd != null && clickEyeView != null) {
                    SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
                    ViewGroup rootView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);
                    // Passes the content view as both of moveToClickEye's view-group arguments,
                    // unlike showSplashClickEyeView, which uses the decor view.
                    manager.moveToClickEye(clickEyeView, rootView, rootView, new SplashClickEyeManager.ClickEyeCallback() {
                        @Override
                        public void animationStart(int duration) {

                        }

                        @Override
                        public void animationEnd() {
                            LYLog.d(TAG, "SplashClickEyeListener animationEnd");
                            if (splashAd != null) {
                                splashAd.splashClickEyeAnimationFinish();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            LYLog.d(TAG, "SplashClickEyeListener onSplashClickEyeAnimationFinish");
            SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
            boolean isSupportSplashClickEye = manager.shown;
            // Finishing the activity closes the splash screen once the SDK's click-eye animation
            // ends.
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
            // The manager's ad and view are cleared whether or not the activity was still
            // reachable.
            manager.splashAd = null;
            manager.splashView = null;
        }
    }

    /**
     * Callbacks for the splash flow. onAdFailed is sent only for a null container or activity or
     * when no placement remains; onAdDismissed covers skip, close, end and time-over events;
     * onAdTick comes only from SplashAD.
     */
    public interface OnSplashListener {
        /**
         * 加载失败
         */
        void onAdFailed(String msg);

        /**
         * 广告加载
         */
        void onAdLoaded();

        /**
         * 广告显示
         */
        void onAdShow();

        /**
         * 广告被点击
         */
        void onAdClick();

        /**
         * 广告关闭
         */
        void onAdDismissed();

        /**
         * tick
         */
        void onAdTick(long milliSecond);
    }
}
