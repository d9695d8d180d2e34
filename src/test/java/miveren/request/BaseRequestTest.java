package miveren.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import miveren.response.SignDayListResponse;
import miveren.response.SignStatusResponse;
import miveren.response.TaskListResponse;

/** BaseRequest.send against the server stand-in, with the hub logged in as SplashActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LYGameTaskManager hub;

    @Before
    public void setUp() {
        StandInServer.fresh();
        hub = Hub.start(context);
    }

    /** What send reported: the response onSuccess got, or the exception onError2 got. */
    private static Object send(BaseRequest<?> request) {
        AtomicReference<Object> heard = new AtomicReference<>();
        request.send(new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(LYBaseResponse response) {
                heard.set(response);
            }

            @Override
            public void onError2(Exception e) {
                heard.set(e);
            }
        });
        Hub.await(() -> heard.get() != null);
        return heard.get();
    }

    private SignInRequest signIn() {
        SignInRequest signIn = new SignInRequest(context);
        signIn.token = hub.getUserInfo().token;
        return signIn;
    }

    /** Encrypted JSON POSTs: the day's sign-in, the week it shows in, and a second sign-in refused. */
    @Test
    public void jsonPostSignsInOnceADay() {
        SignStatusResponse signed = (SignStatusResponse) send(signIn());
        assertTrue(signed.getMsg(), signed.isSuccess());
        assertEquals(100, signed.coin);
        assertEquals(1, hub.getUserInfo().signDay);

        SignDayListResponse week = (SignDayListResponse) send(new SignTaskListRequest(context));
        assertEquals(1, week.signStatus);
        assertEquals(7, week.getListData().size());
        assertEquals(200, week.getListData().get(1).reward);
        assertEquals(1, week.getListData().get(6).is_video_coin);

        SignStatusResponse again = (SignStatusResponse) send(signIn());
        assertEquals(400, again.getResultCode());
        assertEquals("今日已签到", again.getMsg());
        assertEquals(-1, again.coin);
    }

    /** The GET and form POST modes of send, with the task list's own url, params and response. */
    @Test
    public void getAndFormPostReachTheServer() {
        for (int mode : new int[]{1, 2}) {
            TaskListRequest list = new TaskListRequest(context) {
                @Override
                public int requestMode() {
                    return mode;
                }
            };
            list.token = hub.getUserInfo().token;
            hub.otherTaskMap.clear();
            TaskListResponse answer = (TaskListResponse) send(list);
            assertTrue("mode " + mode + ": " + answer.getMsg(), answer.isSuccess());
            assertNotNull("mode " + mode, hub.getDailyTaskMap().get(2016));
        }
    }

    /** A flagged device is refused before any request leaves; with no server, onError2 hears of it. */
    @Test
    public void flaggedDeviceAndServerDownReachOnError2() {
        ShadowBuild.setTags("test-keys");
        Object refused = send(signIn());
        assertEquals("device network error", ((Exception) refused).getMessage());

        ShadowBuild.setTags("release-keys");
        // The server never heard of the refused sign-in: today's first one is accepted now.
        assertTrue(((LYBaseResponse) send(signIn())).isSuccess());

        StandInServer.stop();
        assertTrue(send(signIn()) instanceof Exception);
    }

    /** The login's sign: MD5 of its non-empty signed params in key order, then &key= and the sign key. */
    @Test
    public void loginSignFollowsTheRule() throws Exception {
        RefreshRequest login = new RefreshRequest(context);
        login.openId = "o-1";
        login.nickname = "小星";
        login.unionId = "";
        HashMap<String, String> params = new HashMap<>();
        login.fillParams(params);

        StringBuilder source = new StringBuilder();
        for (String key : new TreeSet<>(java.util.List.of("device_id", "device_oaid", "open_id", "union_id", "user_name", "avatar"))) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                source.append(source.length() > 0 ? "&" : "").append(key).append('=').append(value);
            }
        }
        String signKey = md5(hub.getAppId() + "&" + hub.getChannel() + "&" + context.getString(R.string.ly_sign_salt));
        assertEquals(md5(source + "&key=" + signKey), params.get("sign"));
        assertEquals(hub.getAppId(), params.get("app_id"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
