/*
 * Receives the result of a Kuaishou reward video load for the owning view. On success it picks one
 * returned ad at random, stores it in ksAd and attaches a playback listener that forwards show,
 * click, close and reward to the view's OnRewardVideoListener. A null or empty list counts as a
 * failure, as onError does. Both failure paths hand the slot id back to the view, which then tries
 * another slot.
 */
package com.jalbero.ads.view;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;

import java.util.List;
import java.util.Random;

import melralio.text.TextBuilder;

public class KuaishouRewardListener implements KsLoadManager.RewardVideoAdListener {
    public final LYRewardVideoView view;
    public final String codeId;

    public KuaishouRewardListener(LYRewardVideoView view, String codeId) {
        this.view = view;
        this.codeId = codeId;
    }

    @Override
    public void onError(int i, String str) {
        LYLog.d("LYRewardVideoView", "loadKuaiShouAd onError: " + str);
        // lastPriority false adds this slot to failedAdIds so the next random pick skips it.
        this.view.reportLoadFail("kuaishou", this.codeId, i + "_" + str, false);
        AdReportUtils.reportAd(this.view.activity, 0, "kuaishou", "reward_video", "");
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        LYLog.d("LYRewardVideoView", "loadKuaiShouAd onRewardVideoResult");
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        // size() is only read after the null check, so a null list falls through to the failure
        // branch at the end.
        if (list != null && list.size() > 0) {
            LYLog.d("LYRewardVideoView", TextBuilder.start("loadKuaiShouAd onRewardVideoAdLoad adList size: ").append(list.size()).toString());
            this.view.dismissProgressDialog();
            // Each ad is equally likely: for a list of 3, nextInt(3) gives index 0, 1 or 2. The
            // pick replaces any ksAd the view held before.
            this.view.ksAd = list.get(new Random().nextInt(list.size()));
            // The listener is attached before showVideo below, so it is in place when playback
            // starts.
            this.view.ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LYLog.d("LYRewardVideoView", "loadKuaiShouAd onAdClicked");
                    // view is the enclosing listener's field, so events reach whatever listener
                    // the view holds at that moment.
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    // clicked on the view limits click reports to one per view.
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !view.clicked) {
                        LYRewardVideoView.setClicked(view, true);
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "reward_video", 2);
                    }
                }

                @Override
                public void onPageDismiss() {
                    LYLog.d("LYRewardVideoView", "loadKuaiShouAd onPageDismiss");
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LYLog.d("LYRewardVideoView", "loadKuaiShouAd onVideoPlayError: " + code + "_" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    LYLog.d("LYRewardVideoView", "loadKuaiShouAd onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayStart() {
                    // The show event and its report are raised at playback start.
                    LYLog.d("LYRewardVideoView", "loadKuaiShouAd onVideoPlayStart");
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        TextBuilder.reportAd("kuaishou", "reward_video", 1);
                    }
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                }

                /**
                 * 奖励达成
                 */
                @Override
                public void onRewardVerify() {
                    // The app learns of a granted reward here, through onVideoComplete;
                    // onVideoPlayEnd is only logged.
                    LYLog.d("LYRewardVideoView", "loadKuaiShouAd onRewardVerify");
                    LYRewardVideoView.OnRewardVideoListener listener = view.listener;
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onExtraRewardVerify(int rewardAmount) {
                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                }
            });
            if (this.view.autoShow) {
                this.view.showVideo();
            }
            LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
            if (listener != null) {
                listener.onAdLoadSucceed();
            }
            AdReportUtils.reportAd(this.view.activity, 1, "kuaishou", "reward_video", "");
            // Returning here skips the failure handling below.
            return;
        }
        // Reached when the list is null or empty; the slot is treated as failed exactly as in
        // onError.
        this.view.reportLoadFail("kuaishou", this.codeId, "未请求到广告", false);
        AdReportUtils.reportAd(this.view.activity, 0, "kuaishou", "reward_video", "");
    }
}
