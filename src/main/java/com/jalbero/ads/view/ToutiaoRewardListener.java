/*
 * Receives the result of a Toutiao reward video load for the owning view. A loaded ad is stored in
 * ttAd with a download bar and an interaction listener that forwards show, click, close, playback
 * error and reward to the view's OnRewardVideoListener. With autoShow, showVideo then plays it and
 * adds a download listener. A null ad or an error counts as a failure of this slot with
 * lastPriority false, so the view retries on a random slot not yet tried.
 */
package com.jalbero.ads.view;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;

import melralio.text.TextBuilder;

public class ToutiaoRewardListener implements TTAdNative.RewardVideoAdListener {
    public final LYRewardVideoView view;
    public final String adSlotId;

    public ToutiaoRewardListener(LYRewardVideoView view, String adSlotId) {
        this.view = view;
        this.adSlotId = adSlotId;
    }

    @Override
    public void onError(int i, String str) {
        LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onError: " + i + "_" + str);
        // lastPriority false adds this slot to failedAdIds, excluding it from the next random
        // pick.
        this.view.reportLoadFail("toutiao", this.adSlotId, i + "_" + str, false);
        AdReportUtils.reportAd(this.view.activity, 0, "toutiao", "reward_video", "");
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd tTRewardVideoAd) {
        LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onRewardVideoAdLoad");
        if (tTRewardVideoAd != null) {
            // The dialog is dismissed directly rather than through dismissProgressDialog, to the
            // same effect.
            ProgressDialog progressDialog = this.view.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            this.view.ttAd = tTRewardVideoAd;
            // The download bar and interaction listener are set before showVideo, which only adds
            // the download listener before showing.
            this.view.ttAd.setShowDownLoadBar(true);
            this.view.ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onAdShow");
                    // view is the enclosing listener's field, so events reach whatever listener
                    // the view holds when they fire.
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    // The show report is sent only when the manager has a report listener.
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        TextBuilder.reportAd("toutiao", "reward_video", 1);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onAdVideoBarClick");
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    // clicked on the view limits click reports to one per view.
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !view.clicked) {
                        LYRewardVideoView.setClicked(view, true);
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "reward_video", 2);
                    }
                }

                @Override
                public void onAdClose() {
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onAdClose");
                    // The close is passed on at once, with no change to lastUpdateTime.
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onVideoError");
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        // A playback error reaches the app as onAdLoadFail with code 500.
                        listener.onAdLoadFail(500, "播放失败");
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String error) {
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onRewardVerify: " + rewardVerify + "_" + rewardAmount + "_" + rewardName);
                    // The app's onVideoComplete is raised here, on the verify callback, not on
                    // onVideoComplete above.
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle bundle) {
                    // Only logged; completion comes from onRewardVerify.
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onRewardArrived: " + rewardVerify + "_" + rewardType);
                }

                @Override
                public void onSkippedVideo() {
                    // A skip is only logged here; the view's skipped flag and skip listener are
                    // not touched.
                    LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onSkippedVideo");
                }
            });
            // With autoShow, playback is requested before onAdLoadSucceed reaches the app.
            if (this.view.autoShow) {
                this.view.showVideo();
            }
            LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
            if (listener != null) {
                listener.onAdLoadSucceed();
            }
            // Fill success is reported as 1 with an empty price.
            AdReportUtils.reportAd(this.view.activity, 1, "toutiao", "reward_video", "");
            return;
        }
        // A null ad is reported as a failed fill before the slot is handed back for retry.
        AdReportUtils.reportAd(this.view.activity, 0, "toutiao", "reward_video", "");
        this.view.reportLoadFail("toutiao", this.adSlotId, "没有获取到广告", false);
    }

    @Override
    public void onRewardVideoCached() {
        // Both cached callbacks are only observed; readiness is signalled by onRewardVideoAdLoad.
        LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onRewardVideoCached");
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
    }
}
