/*
 * Runs a small client-side auction for one rewarded-video request across up to three ad SDKs (GDT,
 * Kuaishou and Baidu) and reports the best bid to the mediation SDK. load() resolves the mediation
 * slot id into per-platform slots through SlotManager, starts a 3-second timeout on a main-looper
 * Handler, and then starts each platform's load. Each platform callback records its ECPM in the
 * shared winnerPrice and winCND fields if it beats the current leader, then posts message 1. When
 * every platform has replied, or the timeout fires, message 0 notifies the losers, sets
 * isLoadSuccess and calls callLoadSuccess or callLoadFail, at most once because of isCallBack.
 * showAd() then plays only the winning platform's ad, and receiveBidResult() passes a mediation
 * loss back to a GDT or Kuaishou winner.
 */
package com.jalbero.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.Random;

import melralio.display.AdPlacement;
import melralio.manager.SlotManager;

/**
 * Limob_聚合竞价激励视频广告
 */
public class LimobBidRewardVideoAdapter extends GMCustomRewardAdapter {
    public static final String TAG = "LimobBid_"+LimobBidRewardVideoAdapter.class.getSimpleName();
    /**
     * Each platform ad object is set by its load method and kept, so the timeout handler can send
     * loss notices and showAd can play the winner.
     */
    public RewardVideoAD gdtRewardVideoAD;  // 广点通
    public KsRewardVideoAd ksRewardVideoAd; // 快手
    public RewardVideoAd bdRewardVideoAd;   // 百度
    /**
     * Set true only in the timeout handler, once a winner with a positive price is accepted;
     * showAd does nothing while it is false.
     */
    public boolean isLoadSuccess;
    /**
     * The last ECPM each platform reported. They are kept apart from winnerPrice so showAd can
     * send the winner its own price in the win notice.
     */
    public int gdtEcpm, ksEcpm, bdEcpm;
    /**
     * Number of known platforms with a non-empty slot id. It is compared with endCount so the auction
     * can close before the timeout.
     */
    public int adnCount;
    /**
     * Counts platform replies (message 1) in the current round; when it reaches adnCount, the
     * auction closes before the timeout.
     */
    public int endCount;
    /**
     * Becomes true once the load result has been delivered. After that, the platform callbacks
     * stop changing the winner and a later message 0 is ignored.
     */
    public boolean isCallBack;
    /**
     * Reset to 0 in load, so any positive ECPM beats it.
     */
    public int winnerPrice; //竞价成功一方价格
    /**
     * One of "gdt", "kuaishou" or "baidu", or empty while no platform has bid above 0; showAd and
     * receiveBidResult use it to decide which SDK to call.
     */
    public String winCND = ""; //竞价成功渠道

    /**
     * Reports ready only after the auction has closed with a winner, not when a single platform
     * has finished loading.
     */
    @Override
    public boolean isReady() {
        Log.d(TAG, "isReady = " + isLoadSuccess);
        return isLoadSuccess;
    }

    /**
     * Runs on the main looper, so the counting and the closing of the auction are serialized
     * there. Message 0 closes the auction; message 1 records one platform reply.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //超时
                    if (isCallBack) {
                        return;
                    }
                    // If no platform has replied by the timeout, the result is a timeout failure,
                    // even though late replies may still arrive.
                    if (endCount == 0) { //没有一家返回
                        loadFail(1005, "广告加载超时");
                    } else {  //至少一家已返回
                        // Each loser that has an ad object is told it lost. For example, with GDT
                        // at 500 and Kuaishou at 300, Kuaishou gets reportAdExposureFailed with
                        // winEcpm 500, and Baidu, if loaded, gets biddingFail. GDT and Baidu
                        // losses are sent with the fixed arguments as written.
                        if (winCND.equals("gdt")) { //若广点通竞胜
                            // 通知快手竞败
                            if (ksRewardVideoAd != null) {
                                AdExposureFailedReason sdkExposureFailedReason = new AdExposureFailedReason();
                                sdkExposureFailedReason.winEcpm = winnerPrice;
                                ksRewardVideoAd.reportAdExposureFailed(2, sdkExposureFailedReason);
                            }
                            // 通知百度竞败
                            if (bdRewardVideoAd != null) {
                                bdRewardVideoAd.biddingFail("203");
                            }
                        } else if (winCND.equals("kuaishou")) { //若快手竞胜
                            // 通知百度竞败
                            if (bdRewardVideoAd != null) {
                                bdRewardVideoAd.biddingFail("203");
                            }
                            // 通知广点通竞败
                            if (gdtRewardVideoAD != null) {
                                gdtRewardVideoAD.sendLossNotification(0, 1, "");
                            }
                        } else if (winCND.equals("baidu")) { //若百度竞胜
                            // 通知快手竞败
                            if (ksRewardVideoAd != null) {
                                AdExposureFailedReason sdkExposureFailedReason = new AdExposureFailedReason();
                                sdkExposureFailedReason.winEcpm = winnerPrice;
                                ksRewardVideoAd.reportAdExposureFailed(2, sdkExposureFailedReason);
                            }
                            // 通知广点通竞败
                            if (gdtRewardVideoAD != null) {
                                gdtRewardVideoAD.sendLossNotification(0, 1, "");
                            }
                        }

                        // winnerPrice stays 0 when every reply was a failure or had an ECPM of 0,
                        // so replies alone do not mean a fill.
                        if (winnerPrice > 0) {
                            isLoadSuccess = true;
                            LYLog.e(TAG, "winCND = " + winCND + "，winnerPrice = " + winnerPrice);
                            // Under client bidding the winning ECPM is passed to the mediation SDK
                            // as this adapter's bid; otherwise the success is reported without a
                            // price.
                            if (isClientBidding()) {
                                callLoadSuccess(winnerPrice);
                            } else {
                                callLoadSuccess();
                            }
                        } else {
                            loadFail(1006, "广告没有填充");
                        }
                    }
                    isCallBack = true;
                    break;
                case 1: //接口返回
                    // Every platform path posts exactly one message 1 per load attempt: from its
                    // success or error callback, or right away when its SDK is unavailable.
                    endCount++;
                    if (endCount == adnCount) {
                        // Cancels the pending 3000 ms timeout and closes the auction now. Without
                        // the removal, the delayed message 0 would still arrive later, although
                        // isCallBack would stop it from running a second time.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                    }
                    break;
            }
        }
    };

    @Override
    public void load(Context context, GMAdSlotRewardVideo gmAdSlotRewardVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        LYLog.d(TAG, "load ADNNetworkName = " + gmCustomServiceConfig.getADNNetworkName() + "，slotId = " + gmCustomServiceConfig.getADNNetworkSlotId());
        // The checks run in order: a missing manager fails with 1001 before the user token is
        // read, then an empty token fails with 1002.
        if (LYAdManagerFactory.getLYAdManager() == null) {
            loadFail(1001, "Limob SDK未初始化");
            return;
        }
        String userToken = LYAdManagerFactory.getLYAdManager().userTag;
        LYAdManagerFactory.getLYAdManager().getUserId();
        if (TextUtils.isEmpty(userToken)) {
            loadFail(1002, "用户token为空");
            return;
        }

        //拉取配置得到的广告位
        String customSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // Platform slots configured for this mediation slot id; a null or empty list ends in
        // failure 1003.
        List<AdPlacement> list = SlotManager.getInstance(context).getSelectableSlots(customSlotId);
        String gdtSlotId = "";
        String ksSlotId = "";
        String bdSlotId = "";

        // The winner is cleared before any platform load starts, so bids from an earlier round
        // cannot carry over.
        winCND = ""; //重置竞价成功渠道
        winnerPrice = 0;
        if (list != null && list.size() > 0) {
            // Unknown platforms are ignored. If a platform appears twice, the later entry's slot
            // id replaces the earlier one.
            for (AdPlacement placement : list) {
                if ("gdt".equals(placement.platform)) {
                    gdtSlotId = placement.slotId;
                } else if ("kuaishou".equals(placement.platform)) {
                    ksSlotId = placement.slotId;
                } else if ("baidu".equals(placement.platform)) {
                    bdSlotId = placement.slotId;
                }
            }

            // Counts only the platforms that will actually be loaded. For example, gdt "123",
            // kuaishou "" and baidu "456" give adnCount 2, so the auction closes after two
            // replies.
            adnCount = (TextUtils.isEmpty(gdtSlotId) ? 0 : 1) + (TextUtils.isEmpty(ksSlotId) ? 0 : 1) + (TextUtils.isEmpty(bdSlotId) ? 0 : 1);
            if (adnCount == 0) {
                loadFail(1004, "未找到快手、优量汇和百度广告位");
                return;
            }

            // The timeout is posted before any platform load starts, so a platform that never
            // calls back cannot stall the result beyond 3000 ms.
            mHandler.sendEmptyMessageDelayed(0, 3000);
            if (!TextUtils.isEmpty(gdtSlotId)) {
                loadGDTRewardVideo(context, gdtSlotId);
            }
            if (!TextUtils.isEmpty(ksSlotId)) {
                loadKSRewardVideo(context, ksSlotId);
            }
            if (!TextUtils.isEmpty(bdSlotId)) {
                loadBDRewardVideo(context, bdSlotId);
            }
        } else {
            loadFail(1003, "未找到Limob广告位");
        }

    }

    /**
     * Logs the error and reports it to the mediation SDK as a GMCustomAdError with the same code
     * and message.
     */
    private void loadFail(int code, String error) {
        LYLog.e(TAG, "loadFail " + " code = " + code + "，error = " + error);
        callLoadFail(new GMCustomAdError(code, error));
    }

    /**
     * Treats bidding type 1 as client bidding; that decides whether callLoadSuccess receives the
     * winning price.
     */
    public boolean isClientBidding() {
        Log.d(TAG, "isClientBidding = " + getBiddingType());
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loserBidWinCode, Map<String, Object> adExtraData) {
        super.receiveBidResult(isWin, winnerPrice, loserBidWinCode, adExtraData);
        // Only GDT and Kuaishou winners are told about a mediation loss. Kuaishou is told only
        // when the price is above 0, and the price is cut to an int.
        if (!isWin) { //当收到竞败回调时，将竞胜价格回传到对应adn
            if (winCND.equals("gdt") && gdtRewardVideoAD != null) {
                gdtRewardVideoAD.sendLossNotification((int) winnerPrice, 1, "");
            } else if (winCND.equals("kuaishou") && ksRewardVideoAd != null && winnerPrice > 0) {
                AdExposureFailedReason sdkExposureFailedReason = new AdExposureFailedReason();
                sdkExposureFailedReason.winEcpm = (int) winnerPrice;
                ksRewardVideoAd.reportAdExposureFailed(2, sdkExposureFailedReason);
            }
        }
        LYLog.d(TAG, "receiveBidResult " + " win = " + isWin + "，winnerPrice = " + winnerPrice + "，loseReason = " + loserBidWinCode + "，extra = " + adExtraData);
    }

    @Override
    public void showAd(Activity activity) {
        Log.d(TAG, "showAd");
        if (isLoadSuccess) {
            if (winCND.equals("gdt") && gdtRewardVideoAD != null) {
                gdtRewardVideoAD.sendWinNotification(gdtEcpm);
                gdtRewardVideoAD.showAD(activity);
            } else if (winCND.equals("kuaishou") && ksRewardVideoAd != null) {
                ksRewardVideoAd.setBidEcpm(ksEcpm);
                ksRewardVideoAd.showRewardVideoAd(activity, null);
            } else if (winCND.equals("baidu") && bdRewardVideoAd != null) {
                bdRewardVideoAd.biddingSuccess(String.valueOf(bdEcpm));
                bdRewardVideoAd.show();
            } else {
                callRewardVideoError();
            }
        }
    }

    private void loadGDTRewardVideo(Context context, String gdtSlotId) {
        // Without a GDT manager, GDT still counts as one reply, so the auction can close early
        // instead of waiting for the timeout.
        if (GDTAdSdk.getGDTAdManger() == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        gdtRewardVideoAD = new RewardVideoAD(context, gdtSlotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() { //表示广告条目加载完成
                // The ECPM is taken from the loaded ad. It replaces the leader only while the
                // auction is open and only when it is strictly higher, so a tie keeps the platform
                // that replied first.
                gdtEcpm = gdtRewardVideoAD.getECPM();
                if (!isCallBack && gdtEcpm > winnerPrice) {
                    winnerPrice = gdtEcpm;
                    winCND = "gdt";
                }
                LYLog.e(TAG, "loadGdt ecpm = " + gdtEcpm);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onVideoCached() { //广告视频素材缓存成功
                LYLog.d(TAG, "loadGdt onVideoCached");
                // Video caching is reported separately from load; the auction counts GDT as
                // replied on onADLoad, without waiting for the cache.
                callAdVideoCache();
            }

            @Override
            public void onADShow() { //广告展示
                LYLog.d(TAG, "loadGdt onADShow");
                callRewardedAdShow();
            }

            @Override
            public void onADExpose() { //广告曝光
                LYLog.d(TAG, "loadGdt onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) { //广告激励条目，验证是否可以给用户发放奖励
                LYLog.d(TAG, "loadGdt onReward");
                // GDT rewards are always reported as verified, with a fixed amount of 10 "金币" and
                // no custom data.
                callRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 10;
                    }

                    @Override
                    public String getRewardName() {
                        return "金币";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onADClick() { //广告点击
                LYLog.d(TAG, "loadGdt onADClick");
                callRewardClick();
            }

            @Override
            public void onVideoComplete() { //视频播放完成
                LYLog.d(TAG, "loadGdt onVideoComplete");
                callRewardVideoComplete();
            }

            @Override
            public void onADClose() { //广告关闭
                LYLog.d(TAG, "loadGdt onADClose");
                callRewardedAdClosed();
            }

            @Override
            public void onError(AdError adError) {
                LYLog.d(TAG, "loadGdt onError: " + adError.getErrorCode() + "_" + adError.getErrorMsg());
                // A load error still counts as a reply, so the remaining platforms can close the
                // auction early.
                mHandler.sendEmptyMessage(1);
            }
        });
        gdtRewardVideoAD.loadAD();
    }

    private void loadKSRewardVideo(Context context, String ksSlotId) {
        // A null load manager means the Kuaishou SDK is not ready; it counts as a reply, as GDT
        // does.
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if (ksLoadManager == null) {
            mHandler.sendEmptyMessage(1);
            return;
        }
        // The Kuaishou slot id must be numeric, since Long.parseLong throws on any other text.
        KsScene scene = new KsScene.Builder(Long.parseLong(ksSlotId))
                .build(); //此处传入快手平台上申请的代码位Id
        ksLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LYLog.d(TAG, "loadKuaiShouAd onError: " + code + "_" + msg);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                LYLog.d(TAG, "loadKuaiShouAd onRewardVideoResult");
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) { //视频加载成功回调
                if (adList != null && adList.size() > 0) {
                    LYLog.d(TAG, "loadKuaiShouAd onRewardVideoAdLoad adList size: " + adList.size());
                    //从返回的广告列表中随机选择一条
                    ksRewardVideoAd = adList.get(new Random().nextInt(adList.size()));
                    // The interaction listener is attached when the ad is loaded, so the show,
                    // click, reward and close events reach the mediation SDK later, when showAd
                    // plays it.
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onPageDismiss() { //广告关闭
                            LYLog.d(TAG, "loadKuaiShouAd onPageDismiss");
                            callRewardedAdClosed();
                        }

                        @Override
                        public void onExtraRewardVerify(int rewardType) {
                        }

                        @Override
                        public void onAdClicked() { //广告点击回调
                            LYLog.d(TAG, "loadKuaiShouAd onAdClicked");
                            callRewardClick();
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            LYLog.d(TAG, "loadKuaiShouAd onVideoPlayError: " + code + "_" + extra);
                            callRewardVideoError();
                        }

                        @Override
                        public void onVideoSkipToEnd(long skipTimeMs) {
                            LYLog.d(TAG, "loadKuaiShouAd onVideoSkipToEnd: " + skipTimeMs);
                            callRewardSkippedVideo();
                        }

                        @Override
                        public void onVideoPlayEnd() { //视频播放完成
                            LYLog.d(TAG, "loadKuaiShouAd onVideoPlayEnd");
                            callRewardVideoComplete();
                        }

                        @Override
                        public void onVideoPlayStart() { //视频开始播放回调
                            LYLog.d(TAG, "loadKuaiShouAd onVideoPlayStart");
                            callRewardedAdShow();
                        }

                        @Override
                        public void onRewardVerify() { //达到激励条件回调
                            LYLog.d(TAG, "loadKuaiShouAd onRewardVerify");
                            callRewardVerify(new RewardItem() {
                                @Override
                                public boolean rewardVerify() {
                                    return true;
                                }

                                @Override
                                public float getAmount() {
                                    return 10;
                                }

                                @Override
                                public String getRewardName() {
                                    return "金币";
                                }

                                @Override
                                public Map<String, Object> getCustomData() {
                                    return null;
                                }
                            });
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                            LYLog.d(TAG, "loadKuaiShouAd onRewardStepVerify: " + taskType + "+" + currentTaskStatus);
                        }
                    });

                    // Bidding uses the ECPM of the randomly chosen ad only, and follows the same
                    // open-auction, strictly-higher rule as GDT.
                    ksEcpm = ksRewardVideoAd.getECPM();
                    if (!isCallBack && ksEcpm > winnerPrice) {
                        winnerPrice = ksEcpm;
                        winCND = "kuaishou";
                    }
                    LYLog.e(TAG, "loadKuaiShouAd ecpm = " + ksEcpm);
                    mHandler.sendEmptyMessage(1);
                } else {
                    // An empty or null ad list still counts as a reply.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void loadBDRewardVideo(Context context, String bdSlotId) {
        // The Baidu SDK is not checked before loading; any failure arrives through onAdFailed,
        // which counts as a reply.
        bdRewardVideoAd = new RewardVideoAd(context, bdSlotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LYLog.d(TAG, "loadBaidu onAdShow");
                callRewardedAdShow();
            }

            @Override
            public void onAdClick() {
                LYLog.d(TAG, "loadBaidu onAdClick");
                callRewardClick();
            }

            @Override
            public void onAdClose(float playScale) {
                LYLog.d(TAG, "loadBaidu onAdClose");
                callRewardedAdClosed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LYLog.d(TAG, "loadBaidu onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                LYLog.d(TAG, "loadBaidu onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                LYLog.d(TAG, "loadBaidu playCompletion");
                callRewardVideoComplete();
            }

            @Override
            public void onAdSkip(float playScale) {
                LYLog.d(TAG, "loadBaidu onAdSkip");
            }

            @Override
            public void onAdFailed(String reason) {
                LYLog.d(TAG, "loadBaidu onAdFailed: " + reason);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LYLog.d(TAG, "loadBaidu onRewardVerify");
                // Same fixed reward as the other channels, 10 "金币", verified as the SDK reports.
                callRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        // Unlike the GDT and Kuaishou paths, the verification flag is the one the
                        // Baidu SDK passed in.
                        return rewardVerify;
                    }

                    @Override
                    public float getAmount() {
                        return 10;
                    }

                    @Override
                    public String getRewardName() {
                        return "金币";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onAdLoaded() { // 广告加载成功，可在此回调后进行广告展示
                // The ECPM level arrives as text. Empty text leaves bdEcpm at its previous value
                // (0 if never set), and non-numeric text makes Integer.parseInt throw.
                if (!TextUtils.isEmpty(bdRewardVideoAd.getECPMLevel())) {
                    bdEcpm = Integer.parseInt(bdRewardVideoAd.getECPMLevel());
                }
                if (!isCallBack && bdEcpm > winnerPrice) {
                    winnerPrice = bdEcpm;
                    winCND = "baidu";
                }

                LYLog.e(TAG, "loadBaidu onAdLoaded ecpm = " + bdEcpm);
                mHandler.sendEmptyMessage(1);
            }
        });
        // Loading starts only after bdRewardVideoAd is assigned, which onAdLoaded needs in order
        // to read the ECPM level.
        bdRewardVideoAd.load();
    }
}
