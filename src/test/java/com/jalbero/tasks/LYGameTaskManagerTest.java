package com.jalbero.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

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

    /** The init SplashActivity.initGameSDK makes. */
    private void init() {
        LYGameTaskManager.init(context, Hub.params(context), new OnInitCallback() {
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

    /** A first start logs a guest in, loads its tasks and reports the SDK ready; levelling up commits the daily level task. */
    @Test
    public void initLogsInAndGameTaskReachesServer() {
        init();
        Hub.await(() -> heard.get() != null);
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
        Hub.await(() -> hub.getDailyTaskMap().get(2016) != null && hub.getDailyTaskMap().get(2016).count == 1);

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
        Hub.await(() -> answer.get() != null);
        assertTrue(answer.get().isSuccess());
        assertEquals(1, hub.getDailyTaskMap().get(2016).count);
    }

    /** A cached token the server refuses, and no server at all, reach onError with their codes. */
    @Test
    public void initErrorsReachOnError() {
        LYConfigUtils.setString(context, "user_token", "stale");
        init();
        Hub.await(() -> heard.get() != null);
        assertEquals("401_登录已过期，请重新登录", heard.get());

        LYConfigUtils.setString(context, "user_token", "");
        StandInServer.stop();
        heard.set(null);
        init();
        Hub.await(() -> heard.get() != null);
        assertTrue(heard.get(), heard.get().startsWith("500_"));
    }
}
