/*
 * Loads and shows interstitial, banner, native feed, splash and rewarded-video ads, using slot ids
 * that AdSlotConfig.getAdId returns for fixed keys, and passes the outcomes to listeners the
 * caller supplies. Each load method builds an SDK view with an anonymous callback. Interstitial
 * and rewarded views show themselves once their load callback fires, while banner, native and
 * splash ads render into a ViewGroup the caller passes in. Listeners are read from fields only
 * when a callback fires, so they must be set through the chained setters before the load call. The
 * rewarded flow shares the videoCompleted flag between the completion and close callbacks to
 * choose between a reward and a failure.
 */
package com.jalbero.tasks.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.ads.model.AdSize;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.ads.view.LYBannerAdView;
import com.jalbero.ads.view.LYFullInteractionView;
import com.jalbero.ads.view.LYInteractionView;
import com.jalbero.ads.view.LYNativeAdView;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.ads.view.LYSplashView;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.ads.AdSlotConfig;

import java.util.List;
import java.util.Random;

import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

public class LYLoadAdsUtils {
    public String TAG = LYLoadAdsUtils.class.getSimpleName();
    /**
     * Views are held in fields because the callbacks read these fields rather than a captured
     * local, so show() acts on whichever view was assigned last on this object.
     */
    public LYInteractionView interactionView;
    public LYFullInteractionView fullInteractionView;
    public LYBannerAdView bannerAdView;
    public LYRewardVideoView rewardVideoView;
    public NativeAdListener nativeAdListener;
    public SplashAdListener splashAdListener;
    public RewardVideoListener rewardVideoListener;

    /**
     * Returns a new object on every call, so listeners and videoCompleted belong only to that
     * object; a caller must keep the same object between setting listeners and loading.
     */
    public static LYLoadAdsUtils getInstance() {
        return new LYLoadAdsUtils();
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(Context context) {
        LYLog.d(TAG, "loadChaPingAd");
        String interactionFullID = AdSlotConfig.getAdId(context, "full_chaping");
        // The full-screen slot wins when its id is non-empty; a null or empty id for full_chaping
        // falls back to the regular interstitial slot.
        if (!TextUtils.isEmpty(interactionFullID)) {//有全屏插屏使用全屏插屏广告
            loadFullInteractionAd(context);
        } else {
            loadInteractionAd(context);
        }
    }

    public void loadFullInteractionAd(Context context) {
        LYLog.d(TAG, "loadFullChaPingAd");
        String full_chaping_id = AdSlotConfig.getAdId(context, "full_chaping");
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        fullInteractionView = new LYFullInteractionView((Activity) context, full_chaping_id, new LYFullInteractionView.OnFullInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onADLoad() {
                // Showing happens inside the load callback, so callers never call show()
                // themselves.
                fullInteractionView.show();
            }

            @Override
            public void onAdFailed(String s) {
                UiHelper.logDebug("loadFullChaPingAd onAdFailed: ", s, TAG);
                // A failed full-screen load falls back once to the regular interstitial; that one
                // has no further fallback.
                loadInteractionAd(context);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {

            }
        });
        fullInteractionView.loadAd();
    }

    public void loadInteractionAd(Context context) {
        LYLog.d(TAG, "loadNormalChaPingAd");
        String nor_chaping_id = AdSlotConfig.getAdId(context, "chaping");
        interactionView = new LYInteractionView((Activity) context, nor_chaping_id, new LYInteractionView.OnInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onADLoad() {
                interactionView.show();
            }

            @Override
            public void onAdFailed(String s) {
                // Failure is only logged; no listener is told.
                UiHelper.logDebug("loadNormalChaPingAd onAdFailed: ", s, TAG);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {

            }
        });
        interactionView.loadAd();
    }

    public void loadBannerAd(Context context, ViewGroup bannerViewLayout) {
        String bannerId = AdSlotConfig.getAdId(context, "banner");
        // Both callbacks are empty, so the caller gets no signal for banner success or failure.
        bannerAdView = new LYBannerAdView(context, bannerId, new LYBannerAdView.OnBannerAdListener() {
            @Override
            public void onAdLoadSucceed() {

            }

            @Override
            public void onAdLoadFail(String s) {

            }
        });
        bannerAdView.loadAd(bannerViewLayout);
    }

    public void loadNativeAd(Context context, ViewGroup nativeViewLayout) {
        String feeds_id = AdSlotConfig.getAdId(context, "feeds");
        LYNativeAdView lyNativeAdView = new LYNativeAdView(context, feeds_id, new LYNativeAdView.OnAdLoadListener() {
            @Override
            public void onAdLoadSucceed(List<NativeAdInfo> list) {
                if (list != null && list.size() > 0) {
                    // One ad is picked at random; for a list of 3, nextInt(3) gives index 0, 1 or
                    // 2. A null or empty list leaves the layout untouched and calls no listener.
                    NativeAdInfo nativeAdInfo = list.get(new Random().nextInt(list.size()));
                    if (nativeViewLayout.getChildCount() > 0) {
                        nativeViewLayout.removeAllViews();
                    }
                    // The ad view is detached from any old parent because addView throws
                    // IllegalStateException for a child that already has a parent.
                    if (nativeAdInfo.adViewGroup.getParent() != null) {
                        ((ViewGroup) nativeAdInfo.adViewGroup.getParent()).removeView(nativeAdInfo.adViewGroup);
                    }
                    nativeViewLayout.addView(nativeAdInfo.adViewGroup);
                    nativeViewLayout.setVisibility(View.VISIBLE);
                    nativeAdInfo.setOnAdShowListener(new NativeAdInfo.OnAdShowListener() {
                        @Override
                        public void onAdShow() {
                            if (nativeAdListener != null){
                                nativeAdListener.onClose();
                            }
                        }

                        @Override
                        public void onClick(NativeAdInfo nativeAdInfo) {

                        }

                        @Override
                        public void removeItem(View adInfoView, NativeAdInfo nativeAdInfo) {
                            // The cast expects nativeViewLayout to sit inside a ViewGroup, which
                            // is hidden along with the container.
                            nativeViewLayout.removeAllViews();
                            nativeViewLayout.setVisibility(View.INVISIBLE);
                            ((ViewGroup) nativeViewLayout.getParent()).setVisibility(View.INVISIBLE);
                        }
                    });
                    // Rendering runs only after the view is attached and the show listener is set.
                    nativeAdInfo.adRender();
                }
            }

            @Override
            public void onAdLoadFail(String s) {
                if (nativeAdListener != null) {
                    nativeAdListener.onFail();
                }
            }
        });
        lyNativeAdView.setAdSize(new AdSize(344, 100));
        lyNativeAdView.loadAd(1);
    }

    /**
     * Set true by onVideoComplete and read and reset by onAdClose; it persists on this object
     * across loads until a close follows a completion.
     */
    public boolean videoCompleted = false;

    public void loadSplash(Activity activity, ViewGroup container) {
        LYLog.d(TAG, "loadSplashAd");
        String splash_id = AdSlotConfig.getAdId(activity, "splash");
        LYSplashView lySplashView = new LYSplashView(activity, splash_id, new LYSplashView.OnSplashListener() {

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdDismissed() {
                if (splashAdListener != null) {
                    splashAdListener.onClose();
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(String s) {
                if (splashAdListener != null) {
                    splashAdListener.onFail();
                }
            }
        });
        // The container is cleared first so the splash is its only child.
        container.removeAllViews();
        lySplashView.loadAd(container);
    }

    public void loadRewardVideoAd(Context context) {
        String reward_video_id = AdSlotConfig.getAdId(context, "reward_video");
        rewardVideoView = new LYRewardVideoView((android.app.Activity) context, reward_video_id, new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadFail(int code, String message) {
                if (rewardVideoListener != null) {
                    // Only code 10086 passes the SDK message through; any other code is replaced
                    // by a fixed message asking the user to retry later.
                    if (code == 10086) {
                        rewardVideoListener.onFail(message);
                    } else {
                        rewardVideoListener.onFail("广告正在准备中，请稍候重试");
                    }
                }
            }

            @Override
            public void onAdShow() {
                // logAddTips here is paired with logRemoveTips in onAdClose.
                WakeUpUtils.logAddTips();
                LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_play);
                Activity activity = (Activity) context;
            }

            @Override
            public void onAdClick() {
                LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_click);
            }

            @Override
            public void onAdClose() {
                // Runs before the listener check, so it happens even with no listener set.
                WakeUpUtils.logRemoveTips();
                if (rewardVideoListener == null) {
                    return;
                }
                // The flag is reset before onClose so the next video on this object starts as not
                // completed; a close without completion reports failure instead.
                if (videoCompleted) {
                    videoCompleted = false;
                    rewardVideoListener.onClose();
                } else {
                    rewardVideoListener.onFail("广告未完整播放，无法获得奖励");
                }
            }

            @Override
            public void onAdLoadSucceed() {
                rewardVideoView.showVideo();
            }

            @Override
            public void onVideoComplete() {
                LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_complete);
                // The flag is set before the listener is notified, so a close that follows sees
                // the completion.
                videoCompleted = true;
                if(rewardVideoListener != null){
                    rewardVideoListener.onVideoComplete();
                }
            }
        });
        rewardVideoView.loadRewardVideoAd(true, false);
    }

    /**
     * setListener is overloaded by parameter type, so a bare setListener(null) does not compile as
     * it is ambiguous.
     */
    public LYLoadAdsUtils setListener(NativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
        return this;
    }

    public interface NativeAdListener {
        void onVideoComplete();//广告播放完成
        void onFail();//加载失败
        void onClose();//关闭广告
    }


    public LYLoadAdsUtils setListener(SplashAdListener listener) {
        this.splashAdListener = listener;
        return this;
    }

    public interface SplashAdListener {
        void onFail();//加载失败
        void onClose();//关闭广告
    }

    public LYLoadAdsUtils setRewardVideoListener(RewardVideoListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
        return this;
    }

    /**
     * onFail receives either the SDK message or one of two fixed messages, one for load failure
     * and one for a close before completion.
     */
    public interface RewardVideoListener {
        void onFail(String message);//加载失败
        void onVideoComplete();//广告播放完成
        void onClose();//关闭广告
    }
}
