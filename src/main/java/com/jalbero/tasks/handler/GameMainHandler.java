/*
 * Routes UI requests, posted as Messages whose obj is a DialogEnum, to the LYGameTaskManager
 * singleton that shows the matching dialog, page or activity. Every message is handled on the main
 * looper. Two gates run before dispatch: nothing happens when the manager instance is null, and
 * while reward views are hidden only SETTING gets through. Many cases pick a variant by
 * sdkModelVersion (2, 3 or other) and by msg.arg1. Results go back to the host through
 * OnGameHandlerCallBack: a custom-pass animation, hiding a popped view, settings changes and login
 * success.
 */
package com.jalbero.tasks.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.activity.LYLotteryActivity;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.dialog.RewardTaskPanel;

/**
 * 控制流
 */
public class GameMainHandler extends Handler {
    public String TAG = GameMainHandler.class.getSimpleName();

    public Context mContext;
    public OnGameHandlerCallBack onGameHandlerCallBack;
    /**
     * INVITE_ENTRANCE passes the current value of this flag to showInviteEntrance, while
     * INVITE_SECOND always passes true.
     */
    public boolean IS_FIRST = true;

    /**
     * Host hooks that the dispatch cases below invoke after a dialog closes or a setting changes.
     */
    public interface OnGameHandlerCallBack {
        void showCustomsPassAnimation();

        void settingChange(int type);

        void hidePopView(Bundle bundle);

        void loginSuccess();
    }

    public GameMainHandler(Context mContext, OnGameHandlerCallBack onGameHandlerCallBack) {
        // Binding to the main looper runs handleMessage on the UI thread whatever thread sends the
        // message, which the dialog and activity calls below need.
        super(Looper.getMainLooper());
        this.mContext = mContext;
        this.onGameHandlerCallBack = onGameHandlerCallBack;
    }

    @Override
    public void handleMessage(Message msg) {
        LYLog.d(TAG, "handleMessage: " + (DialogEnum) msg.obj);
        // msg.obj must be a non-null DialogEnum: any other type fails the cast, and a null makes
        // the switch throw.
        if (LYGameTaskManager.getInstance() == null) {
            return;
        }
        // While reward views are hidden, every message except SETTING is dropped, so the settings
        // dialog stays reachable.
        if (LYGameTaskManager.getInstance().isHideRewardView() && (DialogEnum) msg.obj != DialogEnum.SETTING) {
            return;
        }
        switch ((DialogEnum) msg.obj) {
            case INVITE_ENTRANCE:
                LYGameTaskManager.getInstance().showInviteEntrance(mContext, IS_FIRST);
                break;
            case INVITE_SECOND:
                LYGameTaskManager.getInstance().showInviteEntrance(mContext, true);
                break;
            case CUSTOMSPASS:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_LEVEL);
                // The show event and the achievement-level task commit happen before the red
                // packet appears; the host animation runs only when that packet is dismissed.
                LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).commintTask(mContext);
                LYGameTaskManager.getInstance().showCustomspassRedPacket(mContext, new LYCustomspassCallback() {
                    @Override
                    public void close(int amount) {

                    }

                    @Override
                    public void onDismiss() {
                        if(onGameHandlerCallBack != null){
                            onGameHandlerCallBack.showCustomsPassAnimation();
                        }
                    }
                });
                break;
            case BUBBLES:
                // The sender's Bundle is kept in a local so that the close callback can hand the
                // same data back to the host through hidePopView.
                Bundle data = msg.getData();
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_POP);
                LYGameTaskManager.getInstance().showBubblesRedpacket(mContext, new LYCustomspassCallback() {
                    @Override
                    public void close(int amount) {
                        if(onGameHandlerCallBack != null){
                            onGameHandlerCallBack.hidePopView(data);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                break;
            case ELIMINATE:
                // Task info 34 gates this packet: it shows only when the entry exists and count is
                // still below max. For example, max 5 and count 5 returns without showing
                // anything.
                LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(34);
                if (taskInfo == null) {
                    return;
                }
                if (taskInfo.max <= taskInfo.count) {
                    return;
                }
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_CLEAR);
                LYGameTaskManager.getInstance().showEliminateRedpacket(mContext, null);
                break;
            case WITHDRAW:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_WITHDRAWALS);
                LYGameTaskManager.getInstance().showWithdraw(mContext,null);
                break;
            case DAILYTASK:
            case ACHIEVEMENT:
                // arg1 == 1 selects achievements (index 1). Any other arg1 (DAILYTASK's too) selects
                // the daily page (index 2) and logs the daily event.
                int taskIndex = 1;//默认是成就1，2:是日常任务

                if (msg.arg1 == 1) {
                    LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_ACHIEVEMENT);
                } else {
                    LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_DAILY);
                    taskIndex = 2;
                }

                // In model version 2, achievements and daily tasks open different dialogs instead
                // of the tabbed achievement page. The daily branch casts mContext to Activity, so
                // the handler must then be built with an Activity.
                if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2){
                    if (taskIndex == 2){
                        LYGameTaskManager.getInstance().showZhuanzhuanDialog((Activity) mContext);
                    }else {
                        LYGameTaskManager.getInstance().showBaoxiangTixianDialog(mContext, false);
                    }
                }else{
                    LYGameTaskManager.getInstance().showAchievement(mContext, taskIndex);
                }
                break;
            case DAILYLOTTERY:
                LYEventCommit.commitShowEvent(mContext,LYEventCommit.PAGE_LOTTERY);
                // Versions 2 and 3 open the lottery as its own activity; any other version shows
                // it as a dialog.
                if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2 || LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3){
                    Intent intent = new Intent(mContext, LYLotteryActivity.class);
                    mContext.startActivity(intent);
                ;}else{
                    LYGameTaskManager.getInstance().showLotteryDialog(mContext, null);
                }
                break;
            case DAILYATTENDANCE:
                if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2 || LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3){
                    LYGameTaskManager.getInstance().showTixian1000Dialog(mContext);
                }else{
                    // With arg1 == 1 the sign-in dialog is skipped when signTaskGroup exists and
                    // reports signStatus 1. Any other arg1 always shows it.
                    if (msg.arg1 == 1){
                        if (LYGameTaskManager.getInstance().signTaskGroup != null && LYGameTaskManager.getInstance().signTaskGroup.signStatus == 1){
                            // 已签到，不再弹出签到框
                        }else {
                            LYGameTaskManager.getInstance().showDailySignDialog(mContext);
                        }
                    }else {
                        LYGameTaskManager.getInstance().showDailySignDialog(mContext);
                    }
                }
                break;
            case SETTING:
                // The dialog opens with the stored music state. Music and sound toggles are
                // persisted under the keys "music" and "sound" and reported as settingChange(1).
                // Exit clears all stored settings and reports settingChange(0).
                LYGameTaskManager.getInstance().showSetting(mContext, GameSetting.getMusicEnable(mContext), new LYSettingCallBack() {
                    @Override
                    public void music(boolean b) {
                        GameSetting.setMusicEnable(mContext, "music", b);
                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.settingChange(1);
                        }
                    }

                    @Override
                    public void sound(boolean b) {
                        GameSetting.setMusicEnable(mContext, "sound", b);
                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.settingChange(1);
                        }
                    }

                    @Override
                    public void exit() {
                        GameSetting.clearAll(mContext);
                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.settingChange(0);
                        }
                    }
                });
                break;
            case FREE:
                LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, 33,
                        "FREE");
                break;
            case NEWWELFARE:
                LYEventCommit.commitShowEvent(mContext,LYEventCommit.PAGE_NEW_USER_TASK);
                // A non-null, non-empty result from checkUserCreateTime shows the new-user welfare
                // page; otherwise the withdraw page opens instead.
                if (LYGameTaskManager.getInstance().checkUserCreateTime() != null && LYGameTaskManager
                        .getInstance().checkUserCreateTime().size() > 0) {
                    LYGameTaskManager.getInstance().showNewWelfare(mContext, false);
                    break;
                }
                LYGameTaskManager.getInstance().showWithdraw(mContext,null);
                break;
            case LOGIN:
                // Unlike the other callback uses, this one is not null-checked, so a LOGIN message
                // requires a non-null callback.
                onGameHandlerCallBack.loginSuccess();
                break;
            case TREASUREBOX:
                LYGameTaskManager.getInstance().showVideoBoxRedpacket(mContext, null);
                break;
            case UPPER:
                LYToastUtils.show(mContext, "任务完成，做更多任务解锁更多奖励");
                break;
            case CASHTASK:
                // The money task dialog is shown only when showMoneyTaskGameView returns true.
                if(!LYGameTaskManager.getInstance().showMoneyTaskGameView()){
                    return;
                }
                LYGameTaskManager.getInstance().showMoneyTaskDialog(mContext);
                break;
            case H5TASK:
                LYGameTaskManager.getInstance().openH5Page(mContext);
                break;
            case BANK:
                LYGameTaskManager.getInstance().openBank(mContext);
                break;
            case NAIN_TASK:
                // arg1 == 1 is passed on as a boolean flag in every variant that opens a panel or
                // main page.
                if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3) {
                    RewardTaskPanel.showPanel(mContext, msg.arg1 == 1);
                } else if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
                    int type = 1;
                    // The type defaults to 1 when no new-user progress exists. Type 1 opens the
                    // main task page and any other type opens withdraw.
                    if (LYGameTaskManager.getInstance().getNewUserTaskProgress() != null){
                        type = LYGameTaskManager.getInstance().getNewUserTaskProgress().type;
                    }
                    if(type == 1){
                        LYGameTaskManager.getInstance().showMainTaskPage(mContext, msg.arg1 == 1);
                    }else {
                        LYGameTaskManager.getInstance().showWithdraw(mContext,null);
                    }
                } else {
                    // In versions other than 2 and 3, the user's hide_main_view flag chooses
                    // between the main task page and withdraw.
                    if (!LYGameTaskManager.getInstance().getUserInfo().hide_main_view) {
                        LYGameTaskManager.getInstance().showMainTaskPage(mContext, msg.arg1 == 1);
                    } else {
                        LYGameTaskManager.getInstance().showWithdraw(mContext,null);
                    }
                }
                break;
            case NEW_REDPACKET:
                LYGameTaskManager.getInstance().mainPageOpened(mContext);
                break;
            case CPD_ACTIVE:
                LYGameTaskManager.getInstance().showCpdActiveDialog(mContext);
                break;
            case CPL_DUOYOU:
                // The CPL withdraw dialog is shown only when task info 20 exists; otherwise the
                // message does nothing.
                LYTaskInfo taskInfo20 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(20);
                if (taskInfo20 != null){
                    LYCplWithdrawMoneyDialog.showCplWithDrawMoney(mContext);
                }
                break;
            case DOWNLOAD:
                LYGameTaskManager.getInstance().showMoreGameDialog(mContext);
                break;
            case LUSHIPING:
                LYGameTaskManager.getInstance().startRecordingVideo(mContext);
                break;
        }
    }
}
