/*
 * Turns the callbacks of one GDT reward video, requested by LYRewardVideoView, into calls on that
 * view's OnRewardVideoListener plus show, click and fill reports. The view and slot id are fixed
 * at construction, while the view's listener field is read afresh in each callback. A load hides
 * the progress dialog and, when autoShow is set, starts playback before onAdLoadSucceed. An error
 * hands the slot id back to the view so it can move to another slot.
 */
package com.jalbero.ads.view;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import melralio.text.TextBuilder;

public class GdtRewardListener implements RewardVideoADListener {
    public final LYRewardVideoView view;
    public final String codeId;

    public GdtRewardListener(LYRewardVideoView view, String codeId) {
        this.view = view;
        this.codeId = codeId;
    }

    @Override
    public void onADShow() {
        LYLog.d("LYRewardVideoView", "loadGdt onADShow");
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdShow();
        }
        // The show report is sent only when the manager has a report listener; shows use type 1
        // and clicks use 2.
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
            TextBuilder.reportAd("gdt", "reward_video", 1);
        }
    }

    @Override
    public void onADExpose() {
        LYLog.d("LYRewardVideoView", "loadGdt onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        LYLog.d("LYRewardVideoView", "loadGdt onReward");
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoCached() {
        LYLog.d("LYRewardVideoView", "loadGdt onVideoCached");
    }

    @Override
    public void onADLoad() {
        LYLog.d("LYRewardVideoView", "loadGdt onADLoad");
        this.view.dismissProgressDialog();
        // With autoShow, playback is requested before the app hears onAdLoadSucceed.
        if (this.view.autoShow) {
            this.view.showVideo();
        }
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdLoadSucceed();
        }
        // Fill is reported as 1 with an empty price; onError reports 0 for the same platform and
        // format.
        AdReportUtils.reportAd(this.view.activity, 1, "gdt", "reward_video", "");
    }

    @Override
    public void onVideoComplete() {
        LYLog.d("LYRewardVideoView", "loadGdt onVideoComplete");
    }

    @Override
    public void onADClick() {
        LYLog.d("LYRewardVideoView", "loadGdt onADClick");
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdClick();
        }
        // Once clicked is true on the view this report is skipped, so repeated taps on one view
        // send a single click report.
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !this.view.clicked) {
            LYRewardVideoView.setClicked(this.view, true);
            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "reward_video", 2);
        }
    }

    @Override
    public void onADClose() {
        LYLog.d("LYRewardVideoView", "loadGdt onADClose");
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        LYLog.d("LYRewardVideoView", TextBuilder.start("loadGdt onError: ")
                .append(adError.getErrorCode()).append("_").append(adError.getErrorMsg()).toString());
        // lastPriority false makes loadNextAd add this slot to failedAdIds and pick at random
        // among the slots left.
        this.view.reportLoadFail("gdt", this.codeId, adError.getErrorCode() + "_" + adError.getErrorMsg(), false);
        AdReportUtils.reportAd(this.view.activity, 0, "gdt", "reward_video", "");
    }
}
