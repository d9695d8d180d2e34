package com.jalbero.ads.view;

import static com.jalbero.ads.view.LYSplashViewTest.startAdLayer;
import static com.jalbero.ads.view.LYSplashViewTest.stopAdLayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalbero.tasks.ads.AdSlotConfig;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LYRewardVideoViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stopAdLayer();
    }

    /** As the tasks load a reward video of the slot: with the loading dialog, shown once loaded. */
    public static Recorder load(Activity activity, String slot) {
        Recorder ad = new Recorder();
        ad.view = new LYRewardVideoView(activity, AdSlotConfig.getAdId(activity, slot), ad);
        ad.view.loadRewardVideoAd(true, false);
        return ad;
    }

    /** Notes the callbacks of a reward video in events. */
    public static class Recorder implements LYRewardVideoView.OnRewardVideoListener {
        public final List<String> events = new ArrayList<>();
        public LYRewardVideoView view;

        @Override
        public void onAdLoadFail(int errCode, String errMsg) {
            events.add("fail " + errCode);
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
    }

    /** The server's "reward_video" slot loads, plays, grants the reward and closes, in that order. */
    @Test
    public void rewardVideoEndsInReward() {
        startAdLayer(activity, true);
        Recorder ad = load(activity, "reward_video");
        Hub.await(() -> ad.events.contains("close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show", "reward", "close"), ad.events);
        assertFalse(ad.view.progressDialog.isShowing());
    }

    /** With no slot config (server down) the ad id is empty: one failure, and the dialog closes. */
    @Test
    public void rewardVideoWithoutAdIdFails() {
        StandInServer.stop();
        startAdLayer(activity, false);
        Recorder ad = load(activity, "reward_video");
        Hub.await(() -> !ad.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail 500"), ad.events);
        assertFalse(ad.view.progressDialog.isShowing());
    }
}
