package com.jalbero.ads.view;

import static com.jalbero.ads.view.LYSplashViewTest.startAdLayer;
import static com.jalbero.ads.view.LYSplashViewTest.stopAdLayer;
import static com.jalbero.ads.view.LYSplashViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalbero.tasks.ads.AdSlotConfig;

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
    private final List<String> events = new ArrayList<>();
    private LYRewardVideoView view;

    @Before
    public void setUp() {
        StandInServer.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stopAdLayer();
    }

    /** As the tasks load a reward video: with the loading dialog, shown once loaded. */
    private void load() {
        view = new LYRewardVideoView(activity, AdSlotConfig.getAdId(activity, "reward_video"),
                new LYRewardVideoView.OnRewardVideoListener() {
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
                });
        view.loadRewardVideoAd(true, false);
    }

    /** The server's "reward_video" slot loads, plays, grants the reward and closes, in that order. */
    @Test
    public void rewardVideoEndsInReward() {
        startAdLayer(activity, true);
        load();
        waitFor(() -> events.contains("close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show", "reward", "close"), events);
        assertFalse(view.progressDialog.isShowing());
    }

    /** With no slot config (server down) the ad id is empty: one failure, and the dialog closes. */
    @Test
    public void rewardVideoWithoutAdIdFails() {
        StandInServer.stop();
        startAdLayer(activity, false);
        load();
        waitFor(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail 500"), events);
        assertFalse(view.progressDialog.isShowing());
    }
}
