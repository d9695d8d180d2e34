package com.jalbero.tasks.handler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.activity.LYLotteryActivity;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.dialog.LYPermissionGuideDialog;
import com.jalbero.tasks.model.LYTaskInfo;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.brironor.star.host.WechatApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import miveren.dialog.BankDialog;
import miveren.dialog.CpdActiveDialog;
import miveren.dialog.CustomsPassDialog;
import miveren.dialog.DownloadHolder;
import miveren.dialog.H5TaskDialog;
import miveren.dialog.InviteDialog;
import miveren.dialog.LotteryDialog;
import miveren.dialog.MainTaskDialog;
import miveren.dialog.PassAwardDialog;
import miveren.dialog.RecordingVideoDialog;
import miveren.dialog.RewardTaskPanel;
import miveren.dialog.SettingDialog;
import miveren.dialog.SignInDialog;
import miveren.dialog.SignCalendarDialog;
import miveren.dialog.TaskCenterDialog;
import miveren.dialog.TaskDialogLauncher;
import miveren.dialog.TaskNavigator;
import miveren.dialog.WelfareDialog;
import miveren.dialog.WithdrawDialog;
import miveren.dialog.WithdrawPanel;

/** Every DialogEnum entry, sent to the game's handler as the game sends it, opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class GameMainHandlerTest {
    /**
     * Model version, entry, arg1 as the game sends it, and what it opens: a dialog or activity,
     * or (LOGIN, UPPER) the callback or toast it gives. Versions 2 and 3 only where they branch.
     */
    private static final Object[][] ENTRIES = {
            {1, DialogEnum.INVITE_ENTRANCE, 0, InviteDialog.class},
            {1, DialogEnum.INVITE_SECOND, 0, InviteDialog.class},
            {1, DialogEnum.CUSTOMSPASS, 0, CustomsPassDialog.class},
            {1, DialogEnum.BUBBLES, 0, CustomsPassDialog.class},
            {1, DialogEnum.ELIMINATE, 0, CustomsPassDialog.class},
            {1, DialogEnum.WITHDRAW, 0, WithdrawPanel.class},
            {1, DialogEnum.ACHIEVEMENT, 1, TaskCenterDialog.class},
            {1, DialogEnum.ACHIEVEMENT, 2, TaskCenterDialog.class},
            {1, DialogEnum.DAILYTASK, 0, TaskCenterDialog.class},
            {1, DialogEnum.DAILYLOTTERY, 0, LotteryDialog.class},
            {1, DialogEnum.DAILYATTENDANCE, 0, SignInDialog.class},
            {1, DialogEnum.SETTING, 0, SettingDialog.class},
            {1, DialogEnum.FREE, 0, PassAwardDialog.class},
            {1, DialogEnum.NEWWELFARE, 0, WelfareDialog.class},
            {1, DialogEnum.LOGIN, 0, "loginSuccess"},
            {1, DialogEnum.TREASUREBOX, 0, CustomsPassDialog.class},
            {1, DialogEnum.UPPER, 0, "任务完成，做更多任务解锁更多奖励"},
            {1, DialogEnum.CASHTASK, 0, TaskDialogLauncher.class},
            {1, DialogEnum.H5TASK, 0, H5TaskDialog.class},
            {1, DialogEnum.BANK, 0, BankDialog.class},
            {1, DialogEnum.NAIN_TASK, 0, MainTaskDialog.class},
            {1, DialogEnum.NEW_REDPACKET, 1, LYPermissionGuideDialog.class},
            {1, DialogEnum.CPD_ACTIVE, 0, CpdActiveDialog.class},
            {1, DialogEnum.CPL_DUOYOU, 0, LYCplWithdrawMoneyDialog.class},
            {1, DialogEnum.DOWNLOAD, 0, DownloadHolder.class},
            {1, DialogEnum.LUSHIPING, 0, RecordingVideoDialog.class},
            {2, DialogEnum.ACHIEVEMENT, 1, WithdrawDialog.class},
            {2, DialogEnum.ACHIEVEMENT, 2, TaskNavigator.class},
            {2, DialogEnum.DAILYLOTTERY, 0, LYLotteryActivity.class},
            {2, DialogEnum.DAILYATTENDANCE, 1, SignCalendarDialog.class},
            {2, DialogEnum.NAIN_TASK, 0, WithdrawDialog.class},
            {3, DialogEnum.NAIN_TASK, 0, RewardTaskPanel.class},
    };

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final List<String> started = new ArrayList<>();

    @Test
    public void everyEntryOpensItsScreen() throws InterruptedException {
        StandInServer.fresh();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LYGameTaskManager hub = Hub.start(app);
        // WeChat bound, as the cash task needs.
        WechatApp.install(app);
        hub.showBindingWeChat(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Hub.await(() -> !shadowOf(app).getReceiversForIntent(new Intent("WX_ACCESS_TOKEN")).isEmpty());
        WechatApp.answerSignIn(app);
        Hub.await(() -> !hub.getUserInfo().openid.isEmpty());
        GameMainHandler handler = new GameMainHandler(game, new GameMainHandler.OnGameHandlerCallBack() {
            public void showCustomsPassAnimation() {
                calls.add("showCustomsPassAnimation");
            }

            public void settingChange(int type) {
                calls.add("settingChange");
            }

            public void hidePopView(Bundle bundle) {
                calls.add("hidePopView");
            }

            public void loginSuccess() {
                calls.add("loginSuccess");
            }
        });
        for (Object[] row : ENTRIES) {
            closeAll();
            calls.clear();
            started.clear();
            ShadowToast.reset();
            int version = (int) row[0];
            if (hub.getLySdkParams().sdkModelVersion != version) {
                // Models 2 and 3 load the continuous sign-in list at login.
                hub.getLySdkParams().sdkModelVersion = version;
                hub.requestSignInfo(app);
                Hub.await(() -> hub.getContinousSignList() != null);
            }
            if (row[1] == DialogEnum.CPL_DUOYOU) {
                // The server lists the CPL task (20) for some players only; the stand-in for none.
                hub.getTaskInfoMaps().put(20, new LYTaskInfo());
            }
            Message message = handler.obtainMessage();
            message.obj = row[1];
            message.arg1 = (int) row[2];
            handler.sendMessage(message);
            long end = System.currentTimeMillis() + 10_000;
            while (!opened(row[3]) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(row[1] + " (model " + version + ", arg1 " + row[2] + ") opens " + row[3], opened(row[3]));
        }
        closeAll();
    }

    /** Whether a showing dialog or a started activity is of this class, or the callback or toast came. */
    private boolean opened(Object expected) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        }
        if (expected instanceof String) {
            Toast toast = ShadowToast.getLatestToast();
            return calls.contains(expected) || toast != null
                    && expected.equals(((TextView) toast.getView().findViewById(R.id.toast_message_textview)).getText().toString());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getClass() == expected) {
                return true;
            }
        }
        return started.contains(((Class<?>) expected).getName());
    }

    /** Dismisses every showing dialog, and those their dismissal opens. */
    private static void closeAll() {
        for (int round = 0; round < 5; round++) {
            for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
