/*
 * Puts a reward video in front of a withdrawal. Users whose user_ecpm is already positive go
 * straight through, and all others must load and watch one video first. The listener's onSucceed
 * means the withdrawal may continue and onError means it may not. The video view sits in a static
 * field so the load callback can show it, and that field is cleared when the ad closes or fails to
 * load.
 */
package com.jalbero.tasks.utils;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.impl.OnSucceedListener;

public class WithdrawalsTipsUtils {
    /**
     * Holds the view being loaded or shown, or null when there is none; a second call replaces the
     * first.
     */
    public static LYRewardVideoView lyRewardVideoView;


    public static void loadWithdrawsVideo(Activity activity, OnSucceedListener listener) {
        // A positive user_ecpm skips the video and reports success at once.
        if(LYGameTaskManager.getInstance().getUserInfo().user_ecpm > 0) {
            if(listener != null) {
                listener.onSucceed();
            }
            return;
        }
        lyRewardVideoView = new LYRewardVideoView(activity, AdSlotConfig.getAdId(activity, "reward_video"), new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadSucceed() {
                // The video is shown as soon as it has loaded.
                lyRewardVideoView.showVideo();
                LYToastUtils.show(activity,"观看完视频后提现立刻到账");
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClose() {
                // Success is reported when the ad closes; the completion callback above takes no
                // action.
                lyRewardVideoView = null;
                if(listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onAdLoadFail(int errorCode, String message) {
                // A failed load ends the flow with an error message and no retry.
                lyRewardVideoView = null;
                if(listener != null) {
                    listener.onError("您需要观看完一个视频后才可以继续提现");
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }
        });
        // Loading starts here, and the listener above handles every later step.
        lyRewardVideoView.loadRewardVideoAd(true,false);
    }

}
