package com.jalbero.ads.adapter;

import static com.jalbero.ads.view.LYRewardVideoViewTest.load;
import static com.jalbero.ads.view.LYSplashViewTest.startAdLayer;
import static com.jalbero.ads.view.LYSplashViewTest.stopAdLayer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoViewTest.Recorder;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import taskserver.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class LimobBidRewardVideoAdapterTest {

    @After
    public void tearDown() {
        stopAdLayer();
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
        startAdLayer(activity, true);
        Recorder ad = load(activity, "gromore_reward_video");
        Hub.await(() -> ad.events.contains("close") && !server.ads.wins.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded", "show", "reward", "close"), ad.events);
        assertEquals("limob", ad.view.gromoreAd.getShowEcpm().getAdNetworkPlatformName());
        assertEquals(1, server.ads.wins.size());
        assertEquals("kuaishou", server.ads.wins.get(0).getString("platform"));
        assertEquals("ks_780100007", server.ads.wins.get(0).getString("sdk_token"));
    }
}
