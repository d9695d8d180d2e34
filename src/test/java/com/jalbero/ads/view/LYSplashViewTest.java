package com.jalbero.ads.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.tasks.ads.AdSlotConfig;

import org.brironor.star.Constants;
import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class LYSplashViewTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stopAdLayer();
    }

    /** The ad layer's singletons keep their first app: later tests start their own. */
    public static void stopAdLayer() {
        Hub.newProcess();
        ReflectionHelpers.setStaticField(TTAdSdk.class, "manager", null);
    }

    /**
     * Starts the ad layer as the task SDK's init does (LYAdManagerFactory.getInstance(...).init())
     * for this test's app, and waits until it holds the server's slot config and started the SDKs.
     */
    public static void startAdLayer(Activity activity, boolean serverUp) {
        stopAdLayer();
        LYAdManagerFactory.getInstance(activity.getApplicationContext(), Constants.lyAppId, "test", false).init();
        if (serverUp) {
            Hub.await(() -> !AdSlotConfig.getAdId(activity, "splash").isEmpty()
                    && LYAdManagerFactory.getLYAdManager().getAdManager() != null);
        }
    }

    private LYSplashView splash(String slotId) {
        return new LYSplashView(activity, slotId, new LYSplashView.OnSplashListener() {
            @Override
            public void onAdFailed(String msg) {
                events.add("failed " + msg);
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdTick(long milliSecond) {
            }
        });
    }

    /** SplashActivity's splash: the server's "splash" slot is shown in the container and ends in dismiss. */
    @Test
    public void splashFromServerConfigEndsInDismiss() {
        startAdLayer(activity, true);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        LYSplashView view = splash(AdSlotConfig.getAdId(activity, "splash"));
        view.setClickEyeSupport(false);
        view.setNeedShowMiniWindow(false);
        view.loadAd(container);
        Hub.await(() -> events.contains("show"));
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("loaded", "show", "dismissed"), events);
    }

    /** With no slot config (server down), the splash has no ad id and reports failure once. */
    @Test
    public void splashWithoutAdIdFails() {
        StandInServer.stop();
        startAdLayer(activity, false);
        String adId = AdSlotConfig.getAdId(activity, "splash");
        assertEquals("", adId);
        splash(adId).loadAd(new FrameLayout(activity));
        Hub.await(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("failed 未找到广告位"), events);
    }
}
