package org.brironor.star.host;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.model.LYUserInfo;

import org.brironor.star.Constants;
import org.brironor.star.application.BaseApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import melralio.manager.SlotManager;

/**
 * Starts the reward hub against the running server stand-in as SplashActivity does, for tests of
 * the parts that run once it is up, and waits for background work.
 */
public final class Hub {
    private Hub() {
    }

    /**
     * LYGameTaskManager.init with SplashActivity's params, as in a new process (each test has its own
     * application and files); returns once the SDK reports ready and the ad slots and the apps to
     * download have come from the server, as they have by the time the game runs.
     */
    public static LYGameTaskManager start(Context context) {
        newProcess();
        AtomicBoolean ready = new AtomicBoolean();
        LYGameTaskManager.init(context, params(context), new OnInitCallback() {
            @Override
            public void onSDKInit() {
                ready.set(true);
            }

            @Override
            public void onUserDataUpdate(LYUserInfo userInfo) {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError("init failed: " + code + "_" + error);
            }
        });
        await(() -> ready.get() && !AdSlotConfig.getAdId(context, "reward_video").isEmpty()
                && !LYGameTaskManager.getInstance().getDownloadList().isEmpty());
        return LYGameTaskManager.getInstance();
    }

    /** The params SplashActivity.initGameSDK gives. */
    public static LYSdkParams params(Context context) {
        LYSdkParams params = new LYSdkParams();
        params.appId = Constants.lyAppId;
        params.channel = BaseApplication.getInstance().getChannel();
        params.oaid = BaseApplication.getInstance().getOAID();
        params.sdkModelVersion = 1;
        params.grantWritePermission = true;
        params.soundPath = "sound/shoot.mp3";
        params.wxAppId = Constants.getWXAppId(context);
        params.wxSecretId = Constants.getWXSecret(context);
        return params;
    }

    /** Clears the singletons that a new process would not have: the hub, the ad manager, its slots. */
    public static void newProcess() {
        LYGameTaskManager.instance = null;
        ReflectionHelpers.setStaticField(LYAdManagerFactory.class, "adManager", null);
        SlotManager.instance = null;
    }

    /** Idles the main looper until done holds, for up to 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
