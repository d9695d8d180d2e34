package com.jalbero.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;

import org.brironor.star.Constants;
import org.brironor.star.application.BaseApplication;
import org.brironor.star.host.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import miveren.request.BaseRequest;
import miveren.request.TaskListRequest;

/** The hub's init against the server stand-in, as SplashActivity starts it, and a game task commit. */
@RunWith(RobolectricTestRunner.class)
public class LYGameTaskManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** What the init callback heard: "init", or "code_message" of onError. */
    private final AtomicReference<String> heard = new AtomicReference<>();

    @Before
    public void setUp() {
        StandInServer.fresh();
    }

    /** The params SplashActivity.initGameSDK gives. */
    private void init() {
        LYSdkParams params = new LYSdkParams();
        params.appId = Constants.lyAppId;
        params.channel = BaseApplication.getInstance().getChannel();
        params.oaid = BaseApplication.getInstance().getOAID();
        params.sdkModelVersion = 1;
        params.grantWritePermission = true;
        params.soundPath = "sound/shoot.mp3";
        params.wxAppId = Constants.getWXAppId(context);
        params.wxSecretId = Constants.getWXSecret(context);
        LYGameTaskManager.init(context, params, new OnInitCallback() {
            @Override
            public void onSDKInit() {
                heard.compareAndSet(null, "init");
            }

            @Override
            public void onUserDataUpdate(LYUserInfo userInfo) {
            }

            @Override
            public void onError(int code, String error) {
                heard.compareAndSet(null, code + "_" + error);
            }
        });
    }

    private static void await(BooleanSupplier done) {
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

    /** A first start logs a guest in, loads its tasks and reports the SDK ready; levelling up commits the daily level task. */
    @Test
    public void initLogsInAndGameTaskReachesServer() {
        init();
        await(() -> heard.get() != null);
        assertEquals("init", heard.get());
        LYGameTaskManager hub = LYGameTaskManager.getInstance();
        assertTrue(hub.getGameUserInfo().isLogin());
        assertFalse(hub.getGameUserInfo().isBindWechat());
        assertEquals(hub.getUserInfo().token, LYConfigUtils.getString(context, "user_token"));
        LYTaskInfo level = hub.getDailyTaskMap().get(2016);
        assertNotNull("the daily level task is loaded", level);
        assertEquals(0, level.count);

        int before = GameAttribute.level;
        GameAttribute.levelup();
        assertEquals(before + 1, GameAttribute.level);
        GameAttribute.level = before; // the game's own tests start from level 1
        await(() -> hub.getDailyTaskMap().get(2016) != null && hub.getDailyTaskMap().get(2016).count == 1);

        // The app's own task list, asked again, shows the server counted the commit.
        AtomicReference<LYBaseResponse> answer = new AtomicReference<>();
        TaskListRequest list = new TaskListRequest.Default(context);
        list.token = hub.getUserInfo().token;
        new TaskListRequest(context, list).send(new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(LYBaseResponse response) {
                answer.set(response);
            }
        });
        await(() -> answer.get() != null);
        assertTrue(answer.get().isSuccess());
        assertEquals(1, hub.getDailyTaskMap().get(2016).count);
    }

    /** A cached token the server refuses, and no server at all, reach onError with their codes. */
    @Test
    public void initErrorsReachOnError() {
        LYConfigUtils.setString(context, "user_token", "stale");
        init();
        await(() -> heard.get() != null);
        assertEquals("401_登录已过期，请重新登录", heard.get());

        LYConfigUtils.setString(context, "user_token", "");
        StandInServer.stop();
        heard.set(null);
        init();
        await(() -> heard.get() != null);
        assertTrue(heard.get(), heard.get().startsWith("500_"));
    }
}
