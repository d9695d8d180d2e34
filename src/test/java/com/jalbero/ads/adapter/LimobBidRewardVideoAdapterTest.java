package com.jalbero.ads.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.ads.AdSlotConfig;

import org.brironor.star.Constants;
import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import taskserver.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class LimobBidRewardVideoAdapterTest {
    private final List<String> events = new ArrayList<>();
    private LYRewardVideoView view;

    /** The ad layer's singletons (and the SDK it waits for) keep their first app: each run starts its own. */
    @After
    public void clearAdLayer() {
        Hub.newProcess();
        ReflectionHelpers.setStaticField(TTAdSdk.class, "manager", null);
    }

    /**
     * The slot with a GroMore placement loads through the mediation into the custom adapter the host
     * names (surefire's gromore.custom.adn): it bids on the ad platform, loads the winning network,
     * and the video ends in the reward callback; the win notice reaches the server on show.
     */
    @Test
    public void gromoreSlotBidsThroughLimobAdapterAndRewards() throws Exception {
        TaskServer server = StandInServer.fresh();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        clearAdLayer();
        LYAdManagerFactory.getInstance(activity.getApplicationContext(), Constants.lyAppId, "test", false).init();
        Hub.await(() -> LYAdManagerFactory.getLYAdManager().getAdManager() != null);
        view = new LYRewardVideoView(activity, AdSlotConfig.getAdId(activity, "gromore_reward_video"),
                new LYRewardVideoView.OnRewardVideoListener() {
                    @Override
                    public void onAdLoadFail(int errCode, String errMsg) {
                        events.add("fail " + errCode + " " + errMsg);
                    }

                    @Override
                    public void onAdLoadSucceed() {
                        events.add("loaded");
                        view.showVideo();
                    }

                    @Override
                    public void onAdClick() {
                        events.add("click");
                    }

                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClose() {
                        events.add("close");
                    }

                    @Override
                    public void onVideoComplete() {
                        events.add("reward");
                    }
                });
        view.loadRewardVideoAd(true, false);
        Hub.await(() -> events.contains("close") && !server.ads.wins.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded", "show", "reward", "close"), events);
        assertEquals("limob", view.gromoreAd.getShowEcpm().getAdNetworkPlatformName());
        assertEquals(1, server.ads.wins.size());
        assertEquals("kuaishou", server.ads.wins.get(0).getString("platform"));
        assertEquals("ks_780100007", server.ads.wins.get(0).getString("sdk_token"));
    }
}
