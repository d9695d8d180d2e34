/*
 * Builds a batch of ad preload requests from a key-to-value map and passes it to the mediation SDK
 * in a single preload call. Each recognised key selects the matching view class, whose
 * getPreloadRequestInfo turns the value into a request object. Null results are left out of the
 * batch.
 */
package com.jalbero.ads.utils;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.jalbero.ads.view.LYFullInteractionView;
import com.jalbero.ads.view.LYInteractionView;
import com.jalbero.ads.view.LYNativeAdView;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.ads.view.LYSplashView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdPreloadUtils {

    /**
     * Keys other than the five checked below are ignored. A null map still reaches preload, with
     * an empty list.
     */
    public static void preloadAd(Activity activity, Map<String, String> preloadInfo) {
        GMPreloadRequestInfo rewardVideoPreRequest = null;
        GMPreloadRequestInfo feedsPreRequest = null;
        GMPreloadRequestInfo fullInteractionPreRequest = null;
        GMPreloadRequestInfo interactionPreRequest = null;
        GMPreloadRequestInfo splashPreRequest = null;

        if(preloadInfo != null) {
            for (String key : preloadInfo.keySet()) {
                if("reward_video".equals(key)) {
                    rewardVideoPreRequest = LYRewardVideoView.getPreloadRequestInfo(activity, preloadInfo.get(key));
                } else if ("splash".equals(key)) {
//                    开屏
                    splashPreRequest = LYSplashView.getPreloadRequestInfo(activity, preloadInfo.get(key));
                } else if ("feeds".equals(key)) {
//                    信息流模板
                    feedsPreRequest = LYNativeAdView.getPreloadRequestInfo(activity, preloadInfo.get(key));
                } else if ("full_chaping".equals(key)) {
//                    插全屏
                    fullInteractionPreRequest = LYFullInteractionView.getPreloadRequestInfo(activity, preloadInfo.get(key));
                } else if ("chaping".equals(key)) {
//                    插屏
                    interactionPreRequest = LYInteractionView.getPreloadRequestInfo(activity, preloadInfo.get(key));
                }
            }
        }
        // The batch order is fixed whatever the map's iteration order: reward video, feeds, one
        // interstitial kind, then splash.
        List<GMPreloadRequestInfo> preloadRequestInfoList = new ArrayList<>();
        if (rewardVideoPreRequest != null) {
            preloadRequestInfoList.add(rewardVideoPreRequest);
        }

        if (feedsPreRequest != null) {
            preloadRequestInfoList.add(feedsPreRequest);
        }
        // 插全屏优先于插屏，只预加载其中一个
        if (fullInteractionPreRequest != null) {
            preloadRequestInfoList.add(fullInteractionPreRequest);
        } else if (interactionPreRequest != null) {
            preloadRequestInfoList.add(interactionPreRequest);
        }

//        开屏
        if (splashPreRequest != null) {
            preloadRequestInfoList.add(splashPreRequest);
        }

        //开始预加载
        GMMediationAdSdk.preload(activity, preloadRequestInfoList, 2, 2);
    }


}
