/*
 * Handles the outcome of a GroMore reward video load started by loadGromoreAd, holding the
 * GMRewardAd being loaded so it can be given to the view on success. Both outcomes stamp the
 * shared manager's lastUpdateTime and set its retryCount, the two values loadRewardVideoAd reads
 * to throttle the next request.
 */
package com.jalbero.ads.view;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;

import melralio.text.TextBuilder;

public class GromoreRewardLoadCallback implements GMRewardedAdLoadCallback {

    public final GMRewardAd mGMRewardAd;

    public final String adSlotId;
    public final LYRewardVideoView view;

    public GromoreRewardLoadCallback(LYRewardVideoView view, String adSlotId, GMRewardAd mGMRewardAd) {
        this.view = view;
        this.adSlotId = adSlotId;
        this.mGMRewardAd = mGMRewardAd;
    }

    @Override
    public void onRewardVideoCached() {
        LYLog.d("LYRewardVideoView", "loadGromore onRewardVideoCached");
    }

    @Override
    public void onRewardVideoAdLoad() {
        LYLog.d("LYRewardVideoView", "loadGromore onRewardVideoAdLoad");
        // loaded is one of the two flags that gate the revenue report when a reward is verified.
        LYRewardVideoView.setLoaded(this.view, true);
        LYAdManagerFactory.getLYAdManager().lastUpdateTime = System.currentTimeMillis();
        // Zero clears the doubled wait that a stored code of 40043 causes.
        LYAdManagerFactory.getLYAdManager().retryCount = 0;
        this.view.dismissProgressDialog();
        // gromoreAd must be set before showVideo, which plays the first ad field that is non-null.
        this.view.gromoreAd = this.mGMRewardAd;
        if (this.view.autoShow) {
            this.view.showVideo();
        }
        LYRewardVideoView.OnRewardVideoListener listener = this.view.listener;
        if (listener != null) {
            listener.onAdLoadSucceed();
        }
    }

    @Override
    public void onRewardVideoLoadFail(AdError adError) {
        LYRewardVideoView.setLoaded(this.view, false);
        LYAdManagerFactory.getLYAdManager().lastUpdateTime = System.currentTimeMillis();
        LYAdManagerFactory.getLYAdManager().retryCount = adError.code;
        LYLog.d("LYRewardVideoView", TextBuilder.start("loadGromore onRewardVideoLoadFail: ")
                .append(adError.code).append("_").append(adError.message).toString());
        // lastPriority true makes loadNextAd reselect by weight from all selectable slots, this
        // one included.
        this.view.reportLoadFail("gromore", this.adSlotId, adError.code + "_" + adError.message, true);
        AdReportUtils.reportAd(this.view.activity, 0, "gromore", "reward_video", "");
    }
}
