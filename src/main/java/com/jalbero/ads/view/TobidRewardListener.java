/*
 * Follows one ToBid reward video from load to close and mirrors it into the owning view. Load
 * success stores the ad in wmAd, sets loaded and, with autoShow, plays it; play start sets played
 * and a play error clears it. Load success and failure both stamp the manager's lastUpdateTime and
 * set retryCount, the values loadRewardVideoAd uses to throttle requests, and the close back-dates
 * lastUpdateTime. A granted reward raises onVideoComplete and, if the ad was loaded and played, is
 * reported with its eCPM and a platform id mapped from the network id.
 */
package com.jalbero.ads.view;

import com.jalbero.ads.LYAdManager;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import melralio.text.TextBuilder;

public class TobidRewardListener implements WMRewardAdListener {
    public final LYRewardVideoView view;
    public final WMRewardAd rewardAd;
    public final String tobidAdSlotId;

    public TobidRewardListener(LYRewardVideoView view, WMRewardAd rewardAd, String tobidAdSlotId) {
        this.view = view;
        this.rewardAd = rewardAd;
        this.tobidAdSlotId = tobidAdSlotId;
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wMRewardInfo) {
        // i ends up holding the platform id passed to the report listener.
        int i;
        LYLog.d("LYRewardVideoView", "loadTobid onVideoRewarded");
        // The eCPM is turned into text for both reports.
        String valueOf = String.valueOf(adInfo.geteCPM());
        String networkName = adInfo.getNetworkName();
        String networkPlacementId = adInfo.getNetworkPlacementId();
        int networkId = adInfo.getNetworkId();
        // Example: network id 13 becomes 1 and 9 becomes 8; any id not listed gives 0.
        switch (networkId) {
            case 9:
                i = 8;
                break;
            case 13:
                i = 1;
                break;
            case 16:
                i = 3;
                break;
            case 19:
                i = 7;
                break;
            case 21:
                i = 6;
                break;
            case 1:
                i = 4;
                break;
            case 20:
                i = 9;
                break;
            default:
                i = 0;
                break;
        }
        LYLog.e("LYRewardVideoView", "loadGromore adNetworkPlatformName: " + networkName);
        LYLog.e("LYRewardVideoView", "loadGromore adNetworkPlatformId: " + i);
        LYLog.e("LYRewardVideoView", "loadGromore adNetworkRitId：" + networkPlacementId);
        LYLog.e("LYRewardVideoView", "loadGromore preEcpm: " + valueOf);
        // Only a reward the SDK marks as granted completes; unlike the GroMore path, completion
        // does not depend on loaded, played or mustPlayEnd.
        if (wMRewardInfo.isReward()) {
            // The revenue report needs both load and play to have been seen on this view.
            if (this.view.loaded && this.view.played) {
                AdReportUtils.reportAd(this.view.activity, 1, "gromore", "reward_video", valueOf);
                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("tobid", "reward_video", i, valueOf, "", 1);
                }
            }
            LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String str) {
        LYLog.d("LYRewardVideoView", TextBuilder.start("loadTobid onVideoAdPlayError: ")
                .append(windMillError.getErrorCode()).append("_").append(windMillError.getMessage()).toString());
        // Clearing played keeps a later reward from being reported, though onVideoComplete still
        // fires.
        LYRewardVideoView.setPlaying(this.view, false);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        LYLog.d("LYRewardVideoView", "loadTobid onVideoAdPlayEnd");
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        LYLog.d("LYRewardVideoView", "loadTobid onVideoAdPlayStart");
        // played is one of the two flags that gate the revenue report in onVideoRewarded.
        LYRewardVideoView.setPlaying(this.view, true);
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        LYLog.d("LYRewardVideoView", "loadTobid onVideoAdClicked");
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdClick();
        }
        // clicked on the view limits click reports to one per view.
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !this.view.clicked) {
            LYRewardVideoView.setClicked(this.view, true);
            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("tobid", "reward_video", 2);
        }
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        LYLog.d("LYRewardVideoView", "loadTobid onVideoAdClosed");
        LYAdManager lYAdManager = LYAdManagerFactory.getLYAdManager();
        long currentTimeMillis = System.currentTimeMillis();
        // Same back-dating as the GroMore close: with waitTime 15000, a new load passes the gap
        // check 5 s after this close.
        lYAdManager.lastUpdateTime = currentTimeMillis - (this.view.waitTime - 5000);
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String str) {
        LYRewardVideoView.setLoaded(this.view, false);
        LYAdManagerFactory.getLYAdManager().lastUpdateTime = System.currentTimeMillis();
        // A stored error code of 40043 doubles the next required gap in loadRewardVideoAd.
        LYAdManagerFactory.getLYAdManager().retryCount = windMillError.getErrorCode();
        LYLog.d("LYRewardVideoView", TextBuilder.start("loadTobid onVideoAdLoadError: ")
                .append(windMillError.getErrorCode()).append("_").append(windMillError.getMessage()).toString());
        // lastPriority true sends the view to the weighted pick over all selectable slots.
        this.view.reportLoadFail("tobid", this.tobidAdSlotId, windMillError.getErrorCode() + "_" + windMillError.getMessage(), true);
        AdReportUtils.reportAd(this.view.activity, 0, "gromore", "reward_video", "");
    }

    @Override
    public void onVideoAdLoadSuccess(String str) {
        LYLog.d("LYRewardVideoView", "loadTobid onVideoAdLoadSuccess");
        LYRewardVideoView.setLoaded(this.view, true);
        // wmAd must be set before showVideo, which needs a non-null ad field to play.
        this.view.wmAd = this.rewardAd;
        LYAdManagerFactory.getLYAdManager().lastUpdateTime = System.currentTimeMillis();
        // Success clears retryCount, dropping any doubled wait.
        LYAdManagerFactory.getLYAdManager().retryCount = 0;
        this.view.dismissProgressDialog();
        // With autoShow, playback is requested before the app hears onAdLoadSucceed.
        if (this.view.autoShow) {
            this.view.showVideo();
        }
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdLoadSucceed();
        }
    }
}
