/*
 * Builds withdrawal hint text and plays a reward video before a withdrawal, using user data held
 * in LYGameTaskManager. Both text helpers share one estimate: coins still needed, divided by a
 * per-video gain banded by the user's ecpm, rounded up, then cut to 80% with a floor of 1. The
 * video helper keeps the ad view in a static field so its own listener can show it, and clears the
 * field on close or load failure.
 */
package com.jalbero.tasks.utils;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYAmountInfo;

import java.util.List;

/**
 * 提现界面提示
 */
public class LYWithdrawalsTipsUtils {

    public static String getNextNeedText() {

        // A null list gives an empty string, as does a list where no entry needs more video coins
        // than the user has.
        List<LYAmountInfo> amountInfoList = LYGameTaskManager.getInstance().getAmountList();
        if(amountInfoList == null) {
            return "";
        }
        //还需要的视频金币
        int nextNeed = 0;
        LYAmountInfo nextDay = null;
        for(int i = 0; i < amountInfoList.size(); i++) {
            // The nextNeed == 0 check keeps the first entry in list order that needs more coins
            // than the user has; later entries are skipped once it is set.
            if(nextNeed == 0 && LYGameTaskManager.getInstance().getUserInfo().video_coin < amountInfoList.get(i).videoCoinNeed) {
                nextNeed = amountInfoList.get(i).videoCoinNeed - LYGameTaskManager.getInstance().getUserInfo().video_coin ;
                nextDay = amountInfoList.get(i);
            }
        }
        //每个视频收益
        int giveA = 1;
        // Bands: ecpm up to 40 gives 1 coin per video, up to 80 gives 2, up to 120 gives 3, up to
        // 160 gives 4, above that 5.
        double ecpm = LYGameTaskManager.getInstance().getUserInfo().user_ecpm;
        if(ecpm <=40) {
            giveA = 1;
        }else if(ecpm <=80) {
            giveA = 2;

        }else if(ecpm <=120) {
            giveA = 3;
        }else if(ecpm <=160) {
            giveA = 4;
        }else {
            giveA = 5;
        }

        if(nextDay!= null && nextNeed > 0) {
            // Rounds up, then keeps 80%: nextNeed 23 with ecpm 100 gives 23/3 = 7 remainder 2, so
            // 8, then 6.4 cut to 6; nextNeed 1 gives 0.8, lifted to 1 by the max.
            int needTimes = (int)((nextNeed/giveA)+((nextNeed%giveA) > 0 ? 1 : 0));
            needTimes = Math.max(1, (int)(needTimes*0.8));
            return String.format("预计还需看%s个视频可提现%s元",needTimes, nextDay.money);
        }

        return "";
    }

    public static LYRewardVideoView lyRewardVideoView;
    public static void loadWithdrawsVideo(final Activity activity, final OnSucceedListener successListener) {

        // The static field lets the load callback reach the view it belongs to; a second call
        // replaces the field.
        lyRewardVideoView = new LYRewardVideoView(activity, AdSlotConfig.getAdId(activity, "reward_video"), new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadSucceed() {
                // The video is shown as soon as it loads, with a toast about the withdrawal.
                lyRewardVideoView.showVideo();

                LYToastUtils.show(activity, "观看完视频后提现立刻到账");
            }

            @Override
            public void onAdClose() {
                lyRewardVideoView = null;
                if(successListener != null) {
                    successListener.onSucceed();
                }
            }

            @Override
            public void onAdLoadFail(int errorCode, String errorMsg) {
                lyRewardVideoView = null;

                // If the ad fails to load, the withdrawal is blocked only when user_ecpm is
                // exactly 0.0; any other ecpm counts as success.
                if(LYGameTaskManager.getInstance().getUserInfo().user_ecpm==0.0){
                    if(successListener != null) {
                        successListener.onError("您需要观看完一个视频后才可以继续提现");
                    }
                }else{
                    if(successListener != null) {
                        successListener.onSucceed();
                    }
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClick() {

            }
        });

        lyRewardVideoView.loadRewardVideoAd(true,false);
    }

    //获取剩余需要看视频的文案
    public static String getNextNeedText(LYAmountInfo lyAmountInfo) {
        //还需要的视频金币
        int nextNeed = 0;
        // Uses the same banding and rounding as the no-argument version, but for the tier given
        // and without the amount; zero or negative need gives an empty string.
        nextNeed = lyAmountInfo.videoCoinNeed - LYGameTaskManager.getInstance().getUserInfo().video_coin;
        //每个视频收益
        int giveA = 1;
        double ecpm = LYGameTaskManager.getInstance().getUserInfo().user_ecpm;
        if(ecpm <=40) {
            giveA = 1;
        }else if(ecpm <=80) {
            giveA = 2;

        }else if(ecpm <=120) {
            giveA = 3;
        }else if(ecpm <=160) {
            giveA = 4;
        }else {
            giveA = 5;
        }

        if(nextNeed > 0) {
            int needTimes = (int)((nextNeed/giveA)+((nextNeed%giveA) > 0 ? 1 : 0));
            needTimes = Math.max(1, (int)(needTimes*0.8));
            return String.format("预计还需看%s个视频",needTimes);
        }

        return "";
    }
}
