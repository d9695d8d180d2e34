/*
 * Loads and shows one reward video through one of several ad networks, with per-network listener
 * classes writing the loaded ad and state flags back into this object's public fields.
 * loadRewardVideoAd applies two throttles, a stored next-allowed time and a minimum gap since the
 * manager's lastUpdateTime. It then prefers a GroMore slot, then a ToBid slot, and otherwise calls
 * loadNextAd. Failed loads return through reportLoadFail, which, while the activity lives, calls
 * loadNextAd until no slot is left. showVideo plays the first stored ad and, for GroMore, attaches
 * the listener that turns reward and close events into OnRewardVideoListener calls.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.jalbero.ads.LYAdManager;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYBase64;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import melralio.common.StorageHelper;
import melralio.display.AdPlacement;
import melralio.manager.SlotManager;
import melralio.text.TextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public final class LYRewardVideoView {
    public String adId;
    /**
     * loaded and played together gate the revenue report on a reward; loaded is set by the GroMore
     * and ToBid load callbacks, played by GroMore show and ToBid play start.
     */
    public boolean loaded;
    public boolean played;
    public boolean verified;
    /**
     * adClosed and verified coordinate onAdClose for platform id 8 in the GroMore listener;
     * showVideo resets both.
     */
    public boolean adClosed;
    /**
     * Slot ids that failed on the random path; it is only appended to, so exclusions last across
     * every retry of this view.
     */
    public List<String> failedAdIds = new ArrayList<>();
    public OnRewardVideoListener listener;
    public OnVideoSkipListener skipListener;
    public Activity activity;
    public ProgressDialog progressDialog;
    /**
     * When true, a GroMore reward that follows a skip does not raise onVideoComplete.
     */
    public boolean mustPlayEnd;
    public boolean skipped;
    /**
     * showVideo plays the first non-null of these five, checked in the order tt, gromore, gdt, ks,
     * wm.
     */
    public TTRewardVideoAd ttAd;
    public GMRewardAd gromoreAd;
    public RewardVideoAD gdtAd;
    public KsRewardVideoAd ksAd;
    public WMRewardAd wmAd;
    public boolean autoShow = false;
    /**
     * Null or empty lets loadNextAd pick any platform; a value restricts the weighted path to the
     * first slot of that platform, and the random path then picks nothing.
     */
    public String platform;
    /**
     * A positive value is sent as video_coin in the GroMore and ToBid extra data and becomes the
     * GroMore reward amount; 0 keeps the defaults.
     */
    public int videoCoin;
    public boolean clicked = false;
    /**
     * Minimum gap in ms between requests, 15000 by default; the close handlers also back-date
     * lastUpdateTime by waitTime minus 5000.
     */
    public long waitTime = 1000 * 15;

    /**
     * The constructors differ only in which of platform and videoCoin they set; this one leaves
     * platform null, which loadNextAd treats like an empty one.
     */
    public LYRewardVideoView(Activity activity, String adId, OnRewardVideoListener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    public LYRewardVideoView(Activity activity, String platform, String adId, int videoCoin, OnRewardVideoListener listener) {
        this.platform = platform;
        this.adId = adId;
        this.videoCoin = videoCoin;
        this.activity = activity;
        this.listener = listener;
    }

    public LYRewardVideoView(Activity activity, String platform, String adId, OnRewardVideoListener listener) {
        this.platform = platform;
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Static setters used by the listener classes; each stores the value and returns it.
     */
    public static boolean setClicked(LYRewardVideoView view, boolean clicked) {
        view.clicked = clicked;
        return clicked;
    }

    public static boolean setPlaying(LYRewardVideoView view, boolean played) {
        view.played = played;
        return played;
    }

    public static boolean setAdClosed(LYRewardVideoView view, boolean adClosed) {
        view.adClosed = adClosed;
        return adClosed;
    }

    public static boolean setVerified(LYRewardVideoView view, boolean verified) {
        view.verified = verified;
        return verified;
    }

    public static boolean setSkipped(LYRewardVideoView view, boolean skipped) {
        view.skipped = skipped;
        return skipped;
    }

    public static boolean setLoaded(LYRewardVideoView view, boolean loaded) {
        view.loaded = loaded;
        return loaded;
    }

    /**
     * Builds a preload request for the GroMore slot mapped to codeId, or returns null when the
     * GroMore config has not loaded or no such slot exists. Unlike loadGromoreAd it always uses a
     * reward amount of 10 and ignores videoCoin.
     */
    public static GMPreloadRequestInfo getPreloadRequestInfo(Activity activity, String codeId) {
        boolean configLoadSuccess = GMMediationAdSdk.configLoadSuccess();
        if(!configLoadSuccess) {
            LYLog.d("LYRewardVideoView", "getPreloadRequestInfo onError:广告插件加载失败");
            return null;
        }
        AdPlacement placement = SlotManager.getInstance(activity).getGromorePlacement(codeId);
        if (placement == null) {
            LYLog.d("LYRewardVideoView", "getPreloadRequestInfo onError:未找到广告位");
            return null;
        }
        Map<String, String> customData = new HashMap<>();
        try {
            JSONObject mediaExtra = new JSONObject();
            mediaExtra.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId());
            customData.put("gromoreExtra", mediaExtra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GMAdSlotRewardVideo rewardAdSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("金币")
                .setRewardAmount(10)
                .setUserID(LYAdManagerFactory.getLYAdManager().userTag)
                .setCustomData(customData)
                .setExtraObject("app_id", LYAdManagerFactory.getLYAdManager().getAppId())
                .setOrientation(1)
                .setBidNotify(true)
                .build();
        List<String> adListIds = new ArrayList<>();
        String id = placement.slotId;
        adListIds.add(id);
        GMPreloadRequestInfo preloadRequestInfo = new GMPreloadRequestInfo (
                rewardAdSlot,
                adListIds
        );
        return preloadRequestInfo;
    }

    /**
     * Same as the overload below with videoCoin 0.
     */
    public static void loadAndShowRewardVideoAd(Activity activity, String adId, OnRewardVideoListener listener) {
        loadAndShowRewardVideoAd(activity, adId, 0, listener);
    }

    public static void loadAndShowRewardVideoAd(Activity activity, String adId, int videoCoin, OnRewardVideoListener listener) {
        // Builds a view with an empty platform, so any platform may be chosen, and loads with
        // dialog and autoShow on. The view is not returned, so the caller follows it only through
        // the listener.
        LYRewardVideoView rewardVideoView = new LYRewardVideoView(activity, "", adId, videoCoin, listener);
        rewardVideoView.loadRewardVideoAd(true, true);
    }

    /**
     * Needs a non-null activity and fails with code 500 otherwise. Throttle rejections report code
     * 10086 and return without changing lastUpdateTime.
     */
    public void loadRewardVideoAd(boolean showDialog, boolean autoShow) {
        this.autoShow = autoShow;
        if (this.activity == null) {
            if (this.listener != null) {
                this.listener.onAdLoadFail(500, "activity is null");
            }
            return;
        }

        // This local shadows the field: it is the time left until next_request_time, 0 when there
        // is none.
        long waitTime = 0;
        try {
            // 读取下次允许请求广告的时间
            Context context = this.activity;
            String path = StorageHelper.getStoragePath(context);
            File cacheFileDir = new File(path);
            if (!cacheFileDir.exists()) {
                cacheFileDir.mkdirs();
            }
            File file = new File(path, "ad_fill_rate");
            String filePath = file.getAbsolutePath();
            // If the storage directory still does not exist, the file of the same name in the
            // app's private files is read instead.
            if (!cacheFileDir.exists()) {
                file = context.getFileStreamPath("ad_fill_rate");
                filePath = file.getAbsolutePath();
            }
            String content = AdReportUtils.readFileText(filePath);
            // The file holds Base64 text of a JSON object; empty content leaves waitTime at 0.
            if (!TextUtils.isEmpty(content)) {
                String result = new String(LYBase64.decode(content, 0));
                JSONObject reportObject = new JSONObject(result);
                long nextRequestTime = reportObject.optLong("next_request_time");
                LYLog.d("AdFillRateUtils", "下次广告请求时间: " + LYDateUtils.parseLongTime(nextRequestTime));
                long now = LYAdManagerFactory.getLYAdManager().getCurrentTime();
                // Example: next_request_time 30000 ms after now gives waitTime 30000, under the
                // 300000 ms limit below, so the message states the time left.
                if (now <= nextRequestTime) {
                    waitTime = nextRequestTime - now;
                }
            }
        } catch (JSONException e) {
            // Unparseable JSON resets waitTime to 0, so the request goes ahead.
            e.printStackTrace();
            waitTime = 0;
        }
        if (waitTime > 0) {
            if (listener != null) {
                // Over 5 minutes left gives the generic too-frequent message; anything shorter
                // names the time left via parseFenMiao.
                if (waitTime > 5 * 60 * 1000) {
                    listener.onAdLoadFail(10086, "广告请求太频繁，请稍候重试");
                } else {
                    listener.onAdLoadFail(10086, TextBuilder.start("广告正在准备中，请")
                            .append(LYDateUtils.parseFenMiao(waitTime)).append("后重试").toString());
                }
            }
            return;
        }

        // space is measured from lastUpdateTime, which the GroMore and ToBid load callbacks set to
        // the result time and their close handlers back-date.
        long ts = System.currentTimeMillis();
        long lastTime = LYAdManagerFactory.getLYAdManager().lastUpdateTime;
        long space = ts - lastTime;
        LYLog.d("LYRewardVideoView", TextBuilder.start("距离上一次请求的时间已过去").append(space / 1000).append("秒").toString());
        long waitMS = this.waitTime;
        // A stored code of 40043 doubles the required gap, to 30000 ms with the default waitTime.
        if (LYAdManagerFactory.getLYAdManager().retryCount == 40043) {
            waitMS = this.waitTime * 2;
        }
        if (space < waitMS) {
            if (listener != null) {
                long leftTime = (waitMS - space);
                // With waitMS 15000: a gap of 12000 leaves 3000, under half, so the message names
                // 3 seconds; a gap of 4000 leaves 11000 and gets the generic message. Under 1000
                // left would truncate to 0, so it is raised to 1.
                if (leftTime < waitMS / 2) {
                    int times = (int) (leftTime / 1000);
                    if (times < 1)  times = 1;
                    listener.onAdLoadFail(10086, "广告正在准备中，请" + times + "秒后重试");
                } else {
                    listener.onAdLoadFail(10086, "广告请求太频繁，请稍候重试");
                }
            }
            return;
        }
        // The dialog starts non-cancelable and RewardProgressTimeout makes it cancelable after 5
        // s. new Handler() binds to the calling thread's looper, so this must run on a looper
        // thread such as the main thread.
        if (showDialog) {
            // Each call with showDialog makes a new dialog; the field then refers to the latest
            // one.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Handler h = new Handler();
            h.postDelayed(new RewardProgressTimeout(this), 5 * 1000);
        }

        SlotManager.getInstance(activity).requestSlot(adId, new SlotManager.SlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdPlacement> adSlots) {

                // The placements are looked up by adId once SlotManager has answered.
                AdPlacement gromoreSlot = SlotManager.getInstance(activity).getGromorePlacement(adId);
                AdPlacement tobidSlot = SlotManager.getInstance(activity).getTobidPlacement(adId);

                // GroMore wins when both placements exist.
                if (gromoreSlot != null) {
                    String grombreAdSlotID = gromoreSlot.slotId;
                    int lowestBid = gromoreSlot.lowestBid;
                    loadGromoreAd(grombreAdSlotID);
                } else if (tobidSlot != null) {
                    String tobidAdSlotId = tobidSlot.slotId;
                    Map<String, Object> mapParams = new HashMap<>();
                    try {
                        JSONObject mediaExtra = new JSONObject();
                        mediaExtra.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId());
                        // video_coin is added only for a positive videoCoin, as in loadGromoreAd.
                        if (videoCoin > 0) {
                            mediaExtra.put("video_coin", String.valueOf(videoCoin));
                        }
                        mediaExtra.put("user_id", LYAdManagerFactory.getLYAdManager().userTag);
                        mapParams.put("gromoreExtra", mediaExtra.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //创建 WMRewardAdRequest 请求参数
                    WMRewardAdRequest request = new WMRewardAdRequest(tobidAdSlotId, LYAdManagerFactory.getLYAdManager().userTag, mapParams);
                    //创建 WMRewardAd 对象
                    WMRewardAd rewardAd = new WMRewardAd(activity, request);
                    // The WMRewardAd is stored in wmAd only on load success, inside TobidRewardListener.
                    rewardAd.setRewardedAdListener(new TobidRewardListener(LYRewardVideoView.this, rewardAd, tobidAdSlotId));
                    rewardAd.loadAd();
                } else {
                    // An empty slot id with lastPriority true runs the weighted pick over all
                    // selectable slots.
                    loadNextAd("", true);
                }
            }
        });
    }

    /**
     * Continues with loadNextAd unless the activity has finished; a finished activity ends the
     * chain without any listener callback.
     */
    public final void reportLoadFail(String platform, String adSlotId, String error, boolean lastPriority) {
        LYLog.d("LYRewardVideoView", TextBuilder.start("loadFail: adId=").append(adId).append("|platform=").append(platform)
                .append("|id=").append(adSlotId).append("|error=").append(error).toString());
        boolean destroyed = LYDeviceUtils.isActivityFinished(activity);
        if (!destroyed) {
            loadNextAd(adSlotId, lastPriority);
        } else {
            LYLog.v("LYRewardVideoView", "activity distroy");
        }
    }

    // lastPriority 为 true 时按权重（或指定平台）选取广告位，否则排除已失败的广告位后随机选取
    public final void loadNextAd(String curAdSlotId, boolean lastPriority) {
        AdPlacement adSlot = null;
        if (!lastPriority) {
            // Each failure on this path adds its slot id to failedAdIds, which is passed as the
            // exclusion list for the random pick.
            failedAdIds.add(curAdSlotId);
            // With a platform set this branch picks nothing, so the load ends at the null check
            // below.
            if (TextUtils.isEmpty(platform)) {
                List<AdPlacement> currentSlots = SlotManager.getInstance(activity).getSelectableSlotsExcluding(adId, failedAdIds);
                if (currentSlots != null && currentSlots.size() > 0) {
                    Random random = new Random();
                    int randomNumber = random.nextInt(currentSlots.size());
                    adSlot = currentSlots.get(randomNumber);
                }
            }
        } else {
            // This path does not consult failedAdIds, so a slot that just failed may be picked
            // again.
            List<AdPlacement> currentSlots = SlotManager.getInstance(activity).getSelectableSlots(adId);
            if (currentSlots != null && currentSlots.size() > 0) {
                Random random = new Random();
                //随机0-99
                int randomNumber = random.nextInt(100);
                LYLog.d("LYRewardVideoView", "random: " + randomNumber);
                for (AdPlacement slot : currentSlots) {
                    if (TextUtils.isEmpty(platform)) {
                        if (randomNumber < slot.weight) {
                            adSlot = slot;
                            break;
                        }
                    } else {
                        // With a platform set, the first slot of that platform is taken and
                        // weights are ignored.
                        if (platform.equals(slot.platform)) {
                            adSlot = slot;
                            break;
                        }
                    }
                }
            }
        }
        // No slot left ends the chain with code 500 and hides the dialog.
        if (adSlot == null) {
            LYLog.v("LYRewardVideoView", "onAdFailed");
            if (listener != null) listener.onAdLoadFail(500, "没有合适的广告位了");
            dismissProgressDialog();
            return;
        }
        LYLog.d("LYRewardVideoView", TextBuilder.start("platform=").append(adSlot.platform).append("|id=").append(adSlot.slotId).toString());
        // This local shadows the field, which keeps the caller's platform for later picks.
        String platform = adSlot.platform;
        final String id = adSlot.slotId;
        if ("toutiao".equals(platform)) {
            loadTTRewardVideoAd(id);
        } else if ("gdt".equals(platform)) {
            loadGdtRewardVideoAd(id);
        } else if ("kuaishou".equals(platform)) {
            loadKuaiShouRewardVideoAd(id);
        } else {
            // An unknown platform counts as a failure with lastPriority false, so this slot is
            // excluded and another random pick follows.
            reportLoadFail(platform, adSlot.slotId, "未支持的广告位", false);
        }
    }

    /**
     * The reference is kept after dismissing, so RewardProgressTimeout's isShowing check sees a
     * hidden dialog.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setMustPlayEnd(boolean mustPlayEnd) {
        LYLog.d("LYRewardVideoView", "setMustPlayEnd: " + mustPlayEnd);
        this.mustPlayEnd = mustPlayEnd;
    }

    public void setOnVideoSkipListener(OnVideoSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Resets adClosed and verified for this playback; skipped and clicked keep their values. Only
     * the GroMore branch sets its event listener here, and the Toutiao branch adds just a download
     * listener; the other ads got theirs at load time. With nothing stored, the listener gets
     * onAdLoadFail 500.
     */
    public void showVideo() {
        adClosed = false;
        verified = false;
        if (ttAd != null) {
            // A download listener is attached only when the manager supplies one; finish and
            // install events are forwarded to it, the rest are only logged.
            if (LYAdManagerFactory.getLYAdManager() != null) {
                if (LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener() != null) {
                    ttAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LYLog.d("LYRewardVideoView", "onIdle");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            TextBuilder.appendAndLog(TextBuilder.join("onDownloadActive: appName=", appName, "_fileName=", fileName, "_totalBytes=")
                                    .append(totalBytes), "_currBytes=", currBytes, "LYRewardVideoView");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            TextBuilder.appendAndLog(TextBuilder.join("onDownloadPaused: appName=", appName, "_fileName=", fileName, "_totalBytes=")
                                    .append(totalBytes), "_currBytes=", currBytes, "LYRewardVideoView");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            TextBuilder.appendAndLog(TextBuilder.join("onDownloadFailed: appName=", appName, "_fileName=", fileName, "_totalBytes=")
                                    .append(totalBytes), "_currBytes=", currBytes, "LYRewardVideoView");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LYLog.d("LYRewardVideoView", TextBuilder.join("onDownloadFinished: appName=", appName, "_fileName=", fileName, "_totalBytes=")
                                    .append(totalBytes).toString());
                            LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onDownloadFinished(fileName, appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LYLog.d("LYRewardVideoView", "onInstalled: appName=" + appName + "_fileName=" + fileName);
                            LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onInstalled(fileName, appName);
                        }
                    });
                }
            }
            // The Toutiao interaction listener was attached by ToutiaoRewardListener before this
            // call.
            ttAd.showRewardVideoAd(activity);
        } else if (gromoreAd != null) {
            gromoreAd.setRewardAdListener(new GMRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardedAdShow");
                    // played must be true for onRewardVerify to report revenue and raise
                    // onVideoComplete.
                    played = true;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    LYLog.d("LYRewardVideoView", TextBuilder.start("showGromoreRewardVideoAd onRewardVerify: ")
                            .append(rewardItem.getRewardName()).append(rewardItem.getAmount()).toString());
                    boolean canReward = false;
                    String transId = "";
                    String adNetworkRitId = "";
                    int adNetworkPlatformId = 0;
                    // Without custom data canReward stays false, so nothing is reported or
                    // completed.
                    Map<String, Object> customDatas = rewardItem.getCustomData();
                    if (customDatas != null) {
                        LYLog.d("LYRewardVideoView", TextBuilder.start("showGromoreRewardVideoAd customData : ")
                                .append(customDatas.toString()).toString());
                        if (customDatas.containsKey("transId")) {
                            transId = (String) customDatas.get("transId");
                        }
                        Boolean isServerSideRewardOrder = (Boolean) customDatas.get("isGroMoreServerSideVerify");
                        if (isServerSideRewardOrder != null && isServerSideRewardOrder) {
                            canReward = rewardItem.rewardVerify();
                        } else {
                            canReward = rewardItem.rewardVerify();
                        }
                    }
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd canReward : " + canReward);
                    if (canReward) {
                        if (loaded && played) {
                            GMAdEcpmInfo gmAdEcpmInfo = gromoreAd.getShowEcpm();
                            String adNetworkPlatformName = "";
                            // preEcpm stays "-1" when no ecpm info is available.
                            String preEcpm = "-1";
                            if (gmAdEcpmInfo != null) {
                                // adNetworkPlatformId is only set here, so it stays 0 unless the
                                // ad was loaded and played with ecpm info, and 0 skips the
                                // platform-8 close logic below.
                                adNetworkPlatformId = gmAdEcpmInfo.getAdNetworkPlatformId();
                                adNetworkRitId = gmAdEcpmInfo.getAdNetworkRitId();
                                adNetworkPlatformName = gmAdEcpmInfo.getAdNetworkPlatformName();
                                preEcpm = gmAdEcpmInfo.getPreEcpm();
                            }
                            LYLog.e("LYRewardVideoView", "loadGromore adNetworkPlatformName: " + adNetworkPlatformName);
                            LYLog.e("LYRewardVideoView", "loadGromore adNetworkPlatformId: " + adNetworkPlatformId);
                            LYLog.e("LYRewardVideoView", "loadGromore adNetworkRitId：" + adNetworkRitId);
                            LYLog.e("LYRewardVideoView", "loadGromore preEcpm: " + preEcpm);
                            AdReportUtils.reportAd(activity, 1, "gromore", "reward_video", preEcpm);
                            if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "reward_video", adNetworkPlatformId, preEcpm, transId, 1);
                            }
                        }
                        LYLog.d("LYRewardVideoView", TextBuilder.start("mustPlayEnd=").append(mustPlayEnd).append("|isLoad=")
                                .append(loaded).append("|isPlay=").append(played).append("|isSkip=").append(skipped).toString());
                        // Without mustPlayEnd a skipped video still completes; with it, a skip
                        // withholds onVideoComplete.
                        if (!mustPlayEnd) {
                            if (loaded && played) {
                                if (listener != null) {
                                    listener.onVideoComplete();
                                }
                            }
                        } else {
                            if (loaded && played) {
                                if (!skipped) {
                                    if (listener != null) {
                                        listener.onVideoComplete();
                                    }
                                }
                            }
                        }
                        verified = true;
                        // For platform id 8, onAdClose needs both the reward verify and the close,
                        // and whichever arrives second fires it; a close whose verify is a second
                        // late fires it alone. When verify comes after close,
                        // onAdClose is posted 1 s later, so onVideoComplete is always delivered
                        // first.
                        if (adNetworkPlatformId == 8) {
                            if (adClosed) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onAdClose();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {
                    LYLog.d("LYRewardVideoView", TextBuilder.start("showGromoreRewardVideoAd onRewardedAdShowFail: ")
                            .append(adError.code).append("_").append(adError.message).toString());
                    // Clearing played stops a later verify from reporting or completing.
                    played = false;
                    if (listener != null) {
                        listener.onAdLoadFail(500, "播放失败");
                    }
                }

                @Override
                public void onRewardClick() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardClick");
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    // clicked is shared with the other listeners, limiting click reports to one
                    // per view.
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !clicked) {
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "reward_video", 2);
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardedAdClosed");
                    LYAdManager lyAdManager = LYAdManagerFactory.getLYAdManager();
                    long ts = System.currentTimeMillis();
                    // With waitTime 15000, lastUpdateTime becomes now minus 10000, so the gap
                    // check in loadRewardVideoAd passes 5 s after the close.
                    lyAdManager.lastUpdateTime = ts - (waitTime - 5000);
                    GMAdEcpmInfo gmAdEcpmInfo = gromoreAd.getShowEcpm();
                    // 0 when no ecpm info exists, which takes the plain close path below.
                    int platformId = gmAdEcpmInfo != null ? gmAdEcpmInfo.getAdNetworkPlatformId() : 0;
                    // Platform id 8 closes after verify, or a second after a close without it;
                    // the rest of this rule is at onRewardVerify above.
                    if (platformId == 8) {
                        adClosed = true;
                        // verified already true means the verify came first, so the close is
                        // passed on at once.
                        if (verified) {
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        } else {
                            // a close with no verify yet (closed early, or the reward refused) closes
                            // once the verify has had a second to arrive
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the verify came within the second, it has fired or will
                                    // fire the close itself; clearing adClosed stops a still later
                                    // verify from posting a second close.
                                    if (!verified && adClosed) {
                                        adClosed = false;
                                        if (listener != null) {
                                            listener.onAdClose();
                                        }
                                    }
                                }
                            }, 1000);
                        }
                    } else {
                        // Every other platform id closes at once, whatever the verify state.
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                }

                @Override
                public void onVideoComplete() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onVideoError");
                    // A video error is reported to the app as a failed load.
                    played = false;
                    if (listener != null) {
                        listener.onAdLoadFail(500, "播放失败");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onSkippedVideo");
                    // showVideo does not reset skipped, so a skip carries over to later plays of
                    // this view.
                    skipped = true;
                    if (skipListener != null) {
                        skipListener.onVideoSkip();
                    }
                }
            });
            // The listener is set before showRewardAd so it is in place when the ad shows.
            gromoreAd.showRewardAd(activity);
        } else if (gdtAd != null) {
            gdtAd.showAD(activity);
        } else if (ksAd != null) {
            ksAd.showRewardVideoAd(activity, null);
        } else if (wmAd != null) {
            wmAd.show(activity, null);
        } else {
            if (listener != null) {
                listener.onAdLoadFail(500, "播放失败");
            }
        }
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * The ad is stored before it loads, so showVideo can play it once GdtRewardListener reports
     * the load.
     */
    private void loadGdtRewardVideoAd(String codeId) {
        gdtAd = new RewardVideoAD(this.activity, codeId, new GdtRewardListener(this, codeId));
        // Failures come back through GdtRewardListener.onError with lastPriority false.
        gdtAd.loadAD();
    }

    private void loadTTRewardVideoAd(String codeId) {
        LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd id: " + codeId);
        TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getAdManager();
        // Without the Toutiao manager this slot counts as failed and another random slot is tried.
        if (ttAdManager == null) {
            LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onError:广告插件加载失败");
            reportLoadFail("toutiao", codeId, "广告插件加载失败", false);
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID("123")
                .setOrientation(1) //设置横竖屏
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        // A fresh ad native is made from the activity for every load.
        ttAdManager.createAdNative(activity).loadRewardVideoAd(adSlot, new ToutiaoRewardListener(this, codeId));
    }

    private void loadKuaiShouRewardVideoAd(String codeId) {

        // A null load manager counts as a failed slot with lastPriority false.
        KsLoadManager mLoadManager =  KsAdSDK.getLoadManager();
        if (mLoadManager == null) {
            reportLoadFail("kuaishou", codeId, "SDK初始化失败", false);
            return;
        }
        // Kuaishou slot ids must be numeric, as they are parsed to a long.
        KsScene scene = new KsScene.Builder(Long.parseLong(codeId)).build();
        mLoadManager.loadRewardVideoAd(scene, new KuaishouRewardListener(this, codeId));
    }

    /**
     * Failures here and in GromoreRewardLoadCallback pass lastPriority true, so the weighted pick
     * over all slots follows.
     */
    public final void loadGromoreAd(String adSlotId) {
        boolean configLoadSuccess = GMMediationAdSdk.configLoadSuccess();
        if(!configLoadSuccess) {
            LYLog.d("LYRewardVideoView", "loadGromore onError:广告插件加载失败");
            reportLoadFail("gromore", adSlotId, "广告插件加载失败", true);
            return;
        }
        // If building the JSON throws, customData stays empty and the load still proceeds.
        Map<String, String> customData = new HashMap<>();
        try {
            JSONObject mediaExtra = new JSONObject();
            mediaExtra.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId());
            if (videoCoin > 0) {
                mediaExtra.put("video_coin", String.valueOf(videoCoin));
            }
            customData.put("gromoreExtra", mediaExtra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GMRewardAd mGMRewardAd = new GMRewardAd(activity, adSlotId);
        GMAdSlotRewardVideo rewardAdSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName(videoCoin > 0 ? "video_coin" : "金币")
                .setRewardAmount(videoCoin > 0 ? videoCoin : 10)
                .setUserID(LYAdManagerFactory.getLYAdManager().userTag)
                .setCustomData(customData)
                .setExtraObject("app_id", LYAdManagerFactory.getLYAdManager().getAppId())
                .setOrientation(1)
                .setBidNotify(true)
                .build();
        // The callback stores mGMRewardAd in gromoreAd only on success.
        mGMRewardAd.loadAd(rewardAdSlot, new GromoreRewardLoadCallback(this, adSlotId, mGMRewardAd));
    }

    /**
     * Set through setOnVideoSkipListener and called when a GroMore video is skipped.
     */
    public interface OnVideoSkipListener {
        void onVideoSkip();
    }

    /**
     * onVideoComplete is raised from each network's reward callback, not from play end.
     * onAdLoadFail also carries throttle rejections (10086) and playback failures (500).
     */
    public interface OnRewardVideoListener {
        void onAdLoadFail(int errCode, String errMsg);

        void onAdLoadSucceed();

        void onAdClick();

        void onAdShow();

        void onAdClose();

        void onVideoComplete();
    }
}
