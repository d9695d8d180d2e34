package miveren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.handler.DialogEnum;
import com.jalbero.tasks.handler.GameMainHandler;
import com.jalbero.tasks.handler.GameSetting;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.brironor.star.host.WechatApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import taskserver.ReturningPlayer;
import taskserver.TaskServer;

/** The reward dialogs' jobs, each from the hub's show… call through a tap to what it leaves. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TaskServer server;
    private Activity activity;
    private LYGameTaskManager hub;

    @Before
    public void setUp() {
        server = StandInServer.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The hub started as SplashActivity starts it, in a new process: its ad layer too. */
    private void startHub() {
        hub = Hub.start(app);
        await(() -> !hub.getNormalGameAmountList().isEmpty());
    }

    /** The bind dialog's "立即绑定", and WeChat's app answering the sign-in with a code. */
    private void bindWechat() {
        WechatApp.install(app);
        hub.showBindingWeChat(activity);
        tap(latest().findViewById(R.id.btn_right));
        await(() -> !shadowOf(app).getReceiversForIntent(new Intent("WX_ACCESS_TOKEN")).isEmpty());
        WechatApp.answerSignIn(app);
        await(() -> toast().equals("绑定成功"));
        assertFalse(hub.getUserInfo().openid.isEmpty());
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (the app's toasts have their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : text(toast.getView(), R.id.toast_message_textview);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Row n of a dialog's list, once it is bound. */
    public static View item(Dialog dialog, int listId, int n) {
        RecyclerView list = dialog.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(n);
    }

    private static View action(Dialog dialog, int listId, int n) {
        return item(dialog, listId, n).findViewById(R.id.tv_action);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The withdrawal records the app reads back: their count line. */
    private String records() {
        hub.showWithdrawDetail(activity);
        ReasonAdapter detail = ReasonAdapter.current;
        await(() -> !text(detail, R.id.tv_content).equals("加载中…"));
        String summary = text(detail, R.id.tv_content);
        detail.dismiss();
        return summary;
    }

    @Test
    public void signInNeedsTodaysVideoAndSignsOnce() {
        startHub();
        bindWechat();
        hub.showDailySignDialog(activity);
        SignInDialog dialog = SignInDialog.current;
        await(() -> dialog.signTaskGroup != null);
        // Today's day before its video: refused, nothing sent.
        tap(item(dialog, R.id.recycler, 0));
        assertTrue(toast().startsWith("请先完成今日任务"));
        // The day's task: a reward video.
        tap(action(dialog, R.id.recycler2, 0));
        await(() -> dialog.taskCompleted);
        tap(item(dialog, R.id.recycler, 0));
        await(() -> dialog.signTaskGroup.signStatus == 1);
        assertEquals(1, dialog.signTaskGroup.signDay);
        assertTrue(text(dialog, R.id.tv_content), text(dialog, R.id.tv_content).contains("今日已签到"));
        assertEquals("共1条提现记录", records());
        // A second sign-in on the same day is not sent.
        tap(item(dialog, R.id.recycler, 0));
        assertEquals("共1条提现记录", records());
    }

    @Test
    public void withdrawTakesTheTierOnceAndRefusesOverTheBalance() throws Exception {
        ReturningPlayer.add(server, LYDeviceUtils.getAndroidId(app), 5000, 5);
        startHub();
        bindWechat();
        assertEquals(5000, hub.getUserInfo().coin);
        hub.showWithdraw(activity, null);
        WithdrawPanel panel = WithdrawPanel.current;
        tap(panel.findViewById(R.id.btn_ok));
        assertEquals("请先选择提现档位", toast());
        tap(action(panel, R.id.recycler, 0));
        tap(panel.findViewById(R.id.btn_ok));
        await(() -> hub.getUserInfo().coin == 0);
        assertEquals("提现成功，0.5元将发放至微信零钱", toast());
        assertEquals(1, hub.getUserInfo().withdrawals_count);
        assertEquals("共1条提现记录", records());
        // Over the balance now: refused in the app, no record.
        tap(panel.findViewById(R.id.btn_ok));
        assertTrue(toast().startsWith("红包券不足"));
        assertEquals("共1条提现记录", records());
    }

    /** The withdraw page of models 2 and 3 when the server lists no tier: its button leaves the page as it is. */
    @Test
    public void withdrawPageWithoutTiersStaysOpen() {
        startHub();
        bindWechat();
        hub.gameAmountList.clear();
        hub.showBaoxiangTixianDialog(activity, false);
        tap(WithdrawDialog.current.findViewById(R.id.tv_withdrawal));
        assertTrue(WithdrawDialog.current.isShowing());
    }

    @Test
    public void redPacketPaysItsCoinsAndTheRewardLeadsToWithdraw() {
        startHub();
        hub.showCustomspassRedPacket(activity, null);
        tap(CustomsPassDialog.current.findViewById(R.id.redpacket_btn));
        await(() -> PassAwardDialog.dialog != null);
        assertEquals(200, hub.getUserInfo().coin);
        assertTrue(text(PassAwardDialog.dialog, R.id.coin).endsWith("+ 200"));
        assertEquals(1, hub.getTaskInfoMaps().get(32).count);
        tap(PassAwardDialog.dialog.findViewById(R.id.withdraw_tips));
        assertNotNull(WithdrawPanel.current);
        assertTrue(WithdrawPanel.current.isShowing());
    }

    @Test
    public void lotteryDrawsPayTheirPrizesAndCount() {
        startHub();
        hub.showDailyLottery(activity);
        LotteryDialog dialog = LotteryDialog.current;
        await(() -> dialog.lotteryLayout.isEnabled());
        // The first draw is free; the next one plays a reward video first.
        for (int draw = 1; draw <= 2; draw++) {
            int before = hub.getUserInfo().coin;
            tap(dialog.findViewById(R.id.lottery_layout));
            await(() -> hub.getUserInfo().coin > before && PassAwardDialog.dialog != null);
            assertTrue(text(PassAwardDialog.dialog, R.id.coin).endsWith("+ " + (hub.getUserInfo().coin - before)));
            tap(PassAwardDialog.dialog.findViewById(R.id.award));
            String left = "剩余次数：" + (10 - draw);
            await(() -> text(dialog, R.id.residue_degree).equals(left) && dialog.lotteryLayout.isEnabled());
        }
    }

    @Test
    public void theDaysLastDrawStillPays() throws Exception {
        ReturningPlayer.add(server, LYDeviceUtils.getAndroidId(app), 0, 0);
        ReturningPlayer.drewToday(server, 9);
        startHub();
        hub.showDailyLottery(activity);
        LotteryDialog dialog = LotteryDialog.current;
        await(() -> dialog.lotteryLayout.isEnabled());
        tap(dialog.findViewById(R.id.lottery_layout));
        await(() -> hub.getUserInfo().coin > 0 && PassAwardDialog.dialog != null);
        assertEquals(10, hub.getTaskInfoMaps().get(2).count);
    }

    @Test
    public void settingsKeepTheSwitchesAndExitResetsThem() {
        startHub();
        Message message = Message.obtain();
        message.obj = DialogEnum.SETTING;
        new GameMainHandler(activity, null).handleMessage(message);
        SettingDialog dialog = SettingDialog.current;
        assertTrue(dialog.musicSwitch.isChecked());
        tap(dialog.musicSwitch);
        assertFalse(GameSetting.getMusicEnable(app).get("music"));
        assertTrue(GameSetting.getMusicEnable(app).get("sound"));
        tap(dialog.findViewById(R.id.btn_exit));
        assertFalse(dialog.isShowing());
        assertTrue(GameSetting.getMusicEnable(app).get("music"));
    }
}
