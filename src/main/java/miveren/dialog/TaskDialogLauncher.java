/*
 * Shows a non-cancelable three-step task dialog: play a reward video, install or open an app, then
 * submit a task request for a reward. The static showDialog and showRewardDialog methods dismiss
 * any dialog held in currentDialog, build a new one, fill its fields, call setMode to set the
 * texts for modes 1 to 6, and show it. onShow registers installReceiver and an activity-resume
 * listener. These, with the click handlers and the callbacks given this dialog, move progress
 * forward through updateButtonStates, which recolours the guide lines and decides which of the go,
 * open and to buttons can be clicked. onDismissed removes both hooks and clears currentDialog.
 */
package miveren.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.impl.OnActivityActiveListener;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTextColorUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.net.URI;

import miveren.callback.Callback;
import miveren.helper.CheatChecker;
import miveren.request.SubmitExtVipTaskRequest;
import miveren.request.SubmitVipTaskRequest;
import miveren.request.WithdrawalsExtraRequest;
import miveren.log.UiHelper;

public class TaskDialogLauncher extends LYBaseDialog implements View.OnClickListener {

    /**
     * Task whose reward, ad platform, counts and ext/download flags drive mode 4 and step 5. It
     * stays null when the dialog is opened through the overload without a task or through
     * showRewardDialog.
     */
    public LYVipTaskInfo taskInfo;
    /**
     * Set only by the showDialog overloads; showRewardDialog leaves it null.
     */
    public Callback callback;
    public String logTag = TaskDialogLauncher.class.getSimpleName();
    /**
     * Each static setter below stores its value on the given dialog and returns it, so a caller
     * can assign and test in one expression.
     */
    public boolean adShown = false;
    public LinearLayout goLayout;
    public LinearLayout openLayout;
    public LinearLayout toLayout;
    public ImageView goImage;
    public ImageView openImage;
    public ImageView toImage;
    public View stepTwoLayout;
    public View stepTwoChooseLayout;
    public TextView oneStepTitle;
    public TextView oneStepDesc;
    public TextView stepOneDesc;
    public TextView stepTwoTitle;
    public TextView stepTwoDesc;
    public View guideLine11;
    public View guideLine12;
    public ImageView guideImage11;
    public View guideLine21;
    public View guideLine22;
    public ImageView guideImage21;
    public View guideLine31;
    public View guideLine32;
    public ImageView step3Image;
    public TextView titleText;
    public TextView step2Title;
    public TextView step2Desc;
    public TextView step3Desc;
    public TextView tipsLine1;
    public TextView tipsLine2;
    public ImageView stepOneOpenImage;
    public ImageView stepTwoOpenImage;
    public TextView switchPlatformText;
    /**
     * Selects the texts in setMode and the submit path of the to button. Mode 2 also changes the
     * step texts in updateButtonStates, and mode 6 makes installReceiver ignore installs.
     */
    public int mode = 1;

    /**
     * Grey marks guide lines for steps not yet reached; green marks reached ones.
     */
    public int greyColor = Color.parseColor("#999999");
    public int greenColor = Color.parseColor("#68C92F");
    /**
     * Guards against a second submit while a request is in flight. It is set to true before
     * sending and can only be reset through setSubmitting.
     */
    public boolean submitting = false;
    /**
     * Holds at most one live dialog; each show method dismisses the previous one and onDismissed
     * sets this back to null.
     */
    public static TaskDialogLauncher currentDialog;
    /**
     * Filled from the package-added broadcast. The open button launches it only if the package is
     * really installed.
     */
    public String packageName;
    public LYRewardVideoView rewardVideoView;
    /**
     * Rebuilt on every onShow from "vip_task", the current time and the user id. Mode 4 sends it
     * as the task id, so each showing submits under its own id.
     */
    public String sessionKey;
    /**
     * Time the open button launched the app; the resume listener needs at least 10000 ms between
     * this and the return.
     */
    public long openedTime;
    /**
     * When true, both close and to dismiss at once, and step 3 shows the withdraw image instead of
     * the receive image.
     */
    public boolean withdrawable;
    /**
     * installReceiver reacts to an install only while this is true; in the code shown it changes
     * only through setAwaitingInstall.
     */
    public boolean awaitingInstall;
    /**
     * Set by installReceiver for ext video tasks with a download step, or by setMode when the
     * saved download time is under five minutes old. It counts as the download half of step 5.
     */
    public boolean recentlyDownloaded;
    /**
     * Amount shown in mode 6's step-three text; when empty, a generic text is used instead.
     */
    public String rewardAmount;

    public OnSucceedListener succeedListener;
    /**
     * Marks an app launch that the next onResume must judge; onResume clears it after one check.
     */
    public boolean appOpened;
    /**
     * Non-cancelable "submitting" dialog created by each submit branch; nothing shown here
     * dismisses it.
     */
    public ProgressDialog progressDialog;

    /**
     * Listens for ACTION_PACKAGE_ADDED on the package scheme. It is registered in onShow and
     * unregistered in onDismissed.
     */
    public BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action != null) LYLog.i(logTag, "action: " + action);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // Ext video tasks without a download step, and mode 6, do not use an install as
                // progress, so the broadcast is dropped.
                if (taskInfo != null && taskInfo.ext && taskInfo.isVideoTask() && !taskInfo.download) return;
                if (mode == 6) return;
                // The data string has the form "package:com.example.app", so the scheme-specific
                // part is the bare package name.
                URI uri = URI.create(intent.getDataString());
                packageName = uri.getSchemeSpecificPart();
                // An install counts only if an earlier step set awaitingInstall; otherwise
                // unrelated installs would advance the dialog.
                if (awaitingInstall && !TextUtils.isEmpty(packageName)) {
                    if (taskInfo != null && taskInfo.ext && taskInfo.isVideoTask() && taskInfo.download) {
                        // An ext video task with a download step marks the download as done, saves
                        // the time so a dialog reopened within five minutes restores it, shows
                        // progress 1/1, re-evaluates step 5 and launches the new app. Any other
                        // task moves to step 2, where the open button becomes clickable.
                        setRecentlyDownloaded(TaskDialogLauncher.this, true);
                        // 记录下载扩展任务时间
                        LYConfigUtils.setLong(mContext, "ext_downloaded_time", System.currentTimeMillis());
                        UiHelper.setTextWithIntAndString(
                                UiHelper.newBuilder("任务完成进度："), recentlyDownloaded ? 1 : 0,
                                "/1", step2Desc);
                        updateButtonStates(5);
                        LYPackageUtils.openApp(mContext, packageName);
                    } else {
                        updateButtonStates(2);
                    }
                }
            }
        }
    };

    /**
     * Centred dialog on a no-title theme. On API 21 and later the status bar turns transparent and
     * the content is laid out under it. Every cancel path is turned off, so only the close button
     * or the task flows can dismiss it.
     */
    public TaskDialogLauncher(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, -2, -2, 1, false, R.color.translucent);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootView = findViewById(R.id.root_layout);
            // The root view is looked up and may be absent, so it is changed only when found.
            if (rootView != null) rootView.setFitsSystemWindows(false);
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public static boolean setAdShown(TaskDialogLauncher dialog, boolean adShown) {
        dialog.adShown = adShown;
        return adShown;
    }

    public static boolean setSubmitting(TaskDialogLauncher dialog, boolean submitting) {
        dialog.submitting = submitting;
        return submitting;
    }

    public static boolean setWithdrawable(TaskDialogLauncher dialog, boolean withdrawable) {
        dialog.withdrawable = withdrawable;
        return withdrawable;
    }

    public static boolean setAwaitingInstall(TaskDialogLauncher dialog, boolean awaitingInstall) {
        dialog.awaitingInstall = awaitingInstall;
        return awaitingInstall;
    }

    public static boolean setRecentlyDownloaded(TaskDialogLauncher dialog, boolean recentlyDownloaded) {
        dialog.recentlyDownloaded = recentlyDownloaded;
        return recentlyDownloaded;
    }

    public static boolean setAppOpened(TaskDialogLauncher dialog, boolean appOpened) {
        dialog.appOpened = appOpened;
        return appOpened;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.ly_dialog_unlock_withdraw_ads, null);
        view.findViewById(R.id.close).setOnClickListener(this);
        goLayout = view.findViewById(R.id.go);
        goLayout.setOnClickListener(this);
        openLayout = view.findViewById(R.id.open);
        openLayout.setOnClickListener(this);
        toLayout = view.findViewById(R.id.to);
        toLayout.setOnClickListener(this);
        goImage = view.findViewById(R.id.go_img);
        openImage = view.findViewById(R.id.open_img);
        toImage = view.findViewById(R.id.to_img);
        oneStepTitle = view.findViewById(R.id.tv_one_step_title);
        oneStepDesc = view.findViewById(R.id.tv_one_step_desc);
        guideLine11 = view.findViewById(R.id.guidel11);
        guideLine12 = view.findViewById(R.id.guidel12);
        guideImage11 = view.findViewById(R.id.guidep11);
        stepTwoChooseLayout = view.findViewById(R.id.step_two_choose_one_layout);
        TextView stepOneTitle = view.findViewById(R.id.step_one_title);
        stepOneDesc = view.findViewById(R.id.step_one_desc);
        stepOneOpenImage = view.findViewById(R.id.step_one_open_img);
        stepTwoTitle = view.findViewById(R.id.step_two_title);
        stepTwoDesc = view.findViewById(R.id.step_two_desc);
        stepTwoOpenImage = view.findViewById(R.id.step_two_open_img);
        stepTwoLayout = view.findViewById(R.id.step_two_layout);
        guideLine21 = view.findViewById(R.id.guidel21);
        guideLine22 = view.findViewById(R.id.guidel22);
        guideImage21 = view.findViewById(R.id.guidep21);
        guideLine31 = view.findViewById(R.id.guidel31);
        guideLine32 = view.findViewById(R.id.guidel32);
        step3Image = view.findViewById(R.id.guidep31);
        titleText = view.findViewById(R.id.title);
        step2Title = view.findViewById(R.id.step2_title);
        step2Desc = view.findViewById(R.id.step2_desc);
        step3Desc = view.findViewById(R.id.step3_desc);
        tipsLine1 = view.findViewById(R.id.tv_tips_1);
        tipsLine2 = view.findViewById(R.id.tv_tips_2);
        switchPlatformText = view.findViewById(R.id.tv_qiehuan);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // If withdrawal is already unlocked, close dismisses at once. Otherwise a confirmation
            // asks "task not finished, exit?"; the left button does nothing and the right button
            // dismisses this dialog.
            if (withdrawable) {
                dismiss();
            } else {
                LYTipsDialog dialog = new LYTipsDialog(mContext, new LYTipsDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                    }

                    @Override
                    public void onRightButtonClick() {
                        dismiss();
                    }
                });
                dialog.setMessage("任务未完成，是否退出？");
                dialog.setLeftButtonName("取消");
                dialog.setRightButtonName("退出");
                dialog.show();
            }
        } else if (id == R.id.go) {
            // Go resets the view to step 1 and then loads a reward video. Its outcome is handled
            // by RewardVideoListener, which is given this dialog.
            updateButtonStates(1);
            // With no task, or an empty platform, the ad view gets an empty platform string.
            String adPlatform = taskInfo == null || TextUtils.isEmpty(taskInfo.ad_platform) ? "" : taskInfo.ad_platform;
            int rewardAdType = mode == 2 ? 5 : 0;
            // mContext is cast to Activity, so the dialog must be built with an Activity context.
            rewardVideoView = new LYRewardVideoView((Activity) mContext, adPlatform, AdSlotConfig.getAdId(mContext, "reward_video"),
                    rewardAdType, new RewardVideoListener(this));
            rewardVideoView.loadRewardVideoAd(true, false);
        } else if (id == R.id.open) {
            // Open does nothing unless a package name was received and that package is installed.
            if (!TextUtils.isEmpty(packageName) && LYPackageUtils.isInstall(mContext, packageName)) {
                LYPackageUtils.openApp(mContext, packageName);
                // If the task manager reports resumed right after the launch, the time is recorded
                // here for the ten-second check in onResume. Otherwise TaskStepRunnable, given
                // this dialog, runs after 5000 ms.
                if (LYGameTaskManager.getInstance().isResumed()) {
                    appOpened = true;
                    openedTime = System.currentTimeMillis();
                } else {
                    new Handler().postDelayed(new TaskStepRunnable(this), 5000);
                }
            }
        } else if (id == R.id.to) {
            // Once withdrawal is unlocked, to only closes the dialog, whatever the mode.
            if (withdrawable) {
                dismiss();
                return;
            }
            switch (mode) {
                case 1:
                    // Modes 1, 4 and 5 refuse a repeat tap while submitting. They also refuse when
                    // CheatChecker flags the device: a "device abnormal" toast is shown and
                    // submitting stays false, so a retry is possible.
                    if (submitting) return;
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                        return;
                    }
                    submitting = true;

                    LYEventCommit.commitActiveTaskEvent(mContext, "提现解锁_穿山甲拉新安装激活");

                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Sends the withdrawal-unlock request with the user's token;
                    // TaskSubmitCallback gets this dialog to handle the result.
                    new WithdrawalsExtraRequest.WithdrawalsExtraRequestBuilder(mContext)
                            .setToken(LYGameTaskManager.getInstance().getUserInfo().token)
                            .build().send(new TaskSubmitCallback(this));
                    break;
                case 2:
                    // The step-three text doubles as state. updateButtonStates(4) writes "领取1个视频币"
                    // when the app was not installed, which selects the single-coin commit (task
                    // 36); any other text selects the multi commit (task 39). Changing that text
                    // in either place breaks this choice.
                    if (step3Desc.getText().toString().equals("领取1个视频币")) {
                        if (submitting) return;
                        submitting = true;
                        LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "加速提现_超级加速_完成观看");
                        LYEventCommit.commitActiveTaskEvent(mContext, "视频币_穿山甲激励视频播放");
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setMessage("提交中，请稍候");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The key is the md5-with-timestamp of "video_coin_" plus the user id;
                        // VideoCoinCallback gets this dialog.
                        new LYTaskUtils(mContext).commitTask(36,
                                UiHelper.md5WithTimestamp(
                                        UiHelper.newBuilder("video_coin_")
                                                .append(LYGameTaskManager.getInstance().getUserInfo().user_id)),
                                new VideoCoinCallback(this));
                    } else {
                        if (submitting) return;
                        submitting = true;

                        LYEventCommit.commitActiveTaskEvent(mContext, "视频币_穿山甲拉新安装激活");
                        LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "加速提现_超级加速_完成激活");
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setMessage("提交中，请稍候");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Same flow with the "video_coin_multi_" key and the extra argument 5;
                        // unlike modes 1, 4 and 5, mode 2 skips the CheatChecker check.
                        new LYTaskUtils(mContext)
                                .commitMultipleTask(39,
                                        UiHelper.md5WithTimestamp(
                                                UiHelper.newBuilder("video_coin_multi_")
                                                        .append(LYGameTaskManager.getInstance().getUserInfo().user_id)),
                                        5,
                                        new VideoCoinCallback(this));
                    }
                    break;
                case 3:
                    // Mode 3 sends no request; it dismisses and logs the activation event.
                    dismiss();
                    LYEventCommit.commitActiveTaskEvent(mContext, "升级任务_穿山甲拉新安装激活");
                    break;
                case 4:
                    if (submitting) return;
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                        return;
                    }
                    submitting = true;
                    // Mode 4 reads taskInfo directly, so it needs a dialog opened with a task.
                    LYEventCommit.commitActiveTaskEvent(mContext, UiHelper.newBuilder("现金任务_").append(taskInfo.ad_platform).append("_激励视频").toString());
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Ext tasks go through SubmitExtVipTaskRequest, which also carries the ad
                    // type, with RewardResponseCallback. Other tasks use SubmitVipTaskRequest with
                    // CashResultCallback. Both send sessionKey as the task id.
                    if (taskInfo.ext) {
                        SubmitExtVipTaskRequest.Impl builder = new SubmitExtVipTaskRequest.Impl(mContext);
                        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                        builder.taskReward = taskInfo.reward;
                        builder.taskId = sessionKey;
                        builder.adType = taskInfo.ad_type;
                        builder.adPlatform = taskInfo.ad_platform;
                        new SubmitExtVipTaskRequest(builder.context, builder).send(new RewardResponseCallback(this));
                    } else {
                        new SubmitVipTaskRequest.Builder(mContext).setToken(LYGameTaskManager.getInstance().getUserInfo().token)
                                .setTaskReward(taskInfo.reward).setTaskId(sessionKey).setAdPlatform(taskInfo.ad_platform).build().send(new CashResultCallback(this));
                    }
                    break;
                case 5:
                    if (submitting) return;
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                        return;
                    }
                    submitting = true;
                    LYEventCommit.commitActiveTaskEvent(mContext, "下载任务_穿山甲拉新激活");
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Download-task commit with task 8 and the md5-with-timestamp of
                    // "task_download" plus the user id.
                    new LYTaskUtils(mContext).commitTask(8,
                            UiHelper.md5WithTimestamp(
                                    UiHelper.newBuilder("task_download")
                                            .append(LYGameTaskManager.getInstance().getUserInfo().user_id)),
                            new TaskResultCallback(this));
                    break;
                case 6:
                    // Mode 6 sends nothing itself; it dismisses and reports success to the
                    // listener given to showRewardDialog.
                    dismiss();
                    if (succeedListener != null) succeedListener.onSucceed();
                    break;
            }
        }
    }

    /**
     * taskInfo must be set before setMode, because mode 4 reads it while filling the texts.
     */
    public static void showDialog(Context context, Callback callback, LYVipTaskInfo taskInfo, int mode) {
        if (currentDialog != null) currentDialog.dismiss();
        currentDialog = new TaskDialogLauncher(context);
        currentDialog.taskInfo = taskInfo;
        currentDialog.callback = callback;
        currentDialog.setMode(mode);
        currentDialog.show();
    }

    /**
     * Leaves taskInfo null, so it is only usable for modes whose setMode and submit paths do not
     * read the task.
     */
    public static void showDialog(Context context, Callback callback, int mode) {
        if (currentDialog != null) currentDialog.dismiss();
        currentDialog = new TaskDialogLauncher(context);
        currentDialog.callback = callback;
        currentDialog.setMode(mode);
        currentDialog.show();
    }

    /**
     * Always restarts from step 1, then writes the title, the two tip lines and the step-three
     * text for the mode. It writes to the views bound in customPanel.
     */
    public void setMode(int mode) {
        this.mode = mode;
        updateButtonStates(1);
        if (mode == 1) {
            // 提现
            titleText.setText("解锁提现");
            tipsLine1.setText("今日提现次数已用尽，恭喜你获得限时提现资格");
            tipsLine2.setText("完成以下任务 解锁提现资格");
            step3Desc.setText("获得提现资格");
        } else if (mode == 2) {
            // 加速提现
            titleText.setText("幸运超级加倍");
            tipsLine1.setText("下载并试玩APP");
            tipsLine2.setText("领取大量视频币");
            step3Desc.setText("领取视频币");
        } else if (mode == 3) {
            // 升级任务
            titleText.setText("提升等级任务");
            tipsLine1.setText("下载并试玩APP");
            tipsLine2.setText("提升等级解锁专享提现档位");
            step3Desc.setText("获得专享提现资格");
        } else if (mode == 4) {
            // 现金任务
            titleText.setText("现金任务");
            tipsLine1.setText("您被现金任务砸中啦");
            tipsLine2.setText("完成以下任务，现金红包直接到账微信");
            // The reward text is placed after "领取" and coloured from index 2 to its length plus 2.
            // For "0.3元现金" (6 chars) that is span 2..8, exactly the reward inside "领取0.3元现金，秒到账".
            String reward = UiHelper.appendTwo(new StringBuilder(), taskInfo.reward, "元现金");
            SpannableString desc = new SpannableString("领取" + reward + "，秒到账");
            step3Desc.setText(LYTextColorUtils.setSpan(mContext, desc, false, 0xffff1000, 2, reward.length() + 2, 18, null));
            if (taskInfo.ext && taskInfo.isVideoTask()) {
                // For ext video tasks the watched count comes from the task manager's entry for
                // this task type and is capped at max. For example, a count of 7 with max 5 shows
                // 5/5.
                LYTaskInfo taskInfo1 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(this.taskInfo.task_type);
                if (taskInfo1 != null) {
                    taskInfo.count = taskInfo1.count;
                    if (taskInfo.count > taskInfo.max) taskInfo.count = taskInfo.max;
                }
                UiHelper.setTextWithIntAndString(
                        UiHelper.newBuilder("观看"), taskInfo.max, "个视频广告", oneStepTitle);
                UiHelper.setTextWithInt(
                        UiHelper.newBuilder("任务完成进度：").append(taskInfo.count).append("/"), taskInfo.max, oneStepDesc);
                if (taskInfo.download) {
                    // With secondCount above zero, the single step two is swapped for a choose-one
                    // layout: download an app, or watch secondCount more videos.
                    if (taskInfo.secondCount > 0) {
                        stepTwoLayout.setVisibility(View.GONE);
                        stepTwoChooseLayout.setVisibility(View.VISIBLE);
                        UiHelper.setTextWithIntAndString(
                                UiHelper.newBuilder("任务完成进度："), recentlyDownloaded ? 1 : 0,
                                "/1", stepOneDesc);
                        // The five-minute check runs after the progress text is written, so it
                        // affects the button states set by updateButtonStates(5) below rather than
                        // that text.
                        long downloadTime = LYConfigUtils.getLong(mContext, "ext_downloaded_time", 0);
                        // 5 * 60 * 1000 = 300000 ms since the saved download time.
                        if (System.currentTimeMillis() - downloadTime < 5 * 60 * 1000) {
                            recentlyDownloaded = true;
                        }
                        LYTaskInfo taskInfo1C = LYGameTaskManager.getInstance().getTaskInfoMaps().get(this.taskInfo.task_type);
                        int count = 0;
                        if (taskInfo1C != null) {
                            // Second-round progress is the manager's count beyond max, kept within
                            // 0..secondCount. For example, count 7, max 5 and secondCount 3 give
                            // 2, shown as "2/3".
                            count = taskInfo1C.count - taskInfo.max;
                            if (count < 0) count = 0;
                            if (count > taskInfo.secondCount) count = taskInfo.secondCount;
                        }
                        UiHelper.setTextWithIntAndString(
                                UiHelper.newBuilder("2.再观看"), taskInfo.secondCount, "个视频广告", stepTwoTitle);
                        UiHelper.setTextWithInt(
                                UiHelper.newBuilder("任务完成进度：").append(count).append("/"), taskInfo.secondCount, stepTwoDesc);
                    } else {
                        step2Title.setText("下载安装任意视频广告中的APP");
                        UiHelper.setTextWithIntAndString(
                                UiHelper.newBuilder("任务完成进度："), recentlyDownloaded ? 1 : 0,
                                "/1", step2Desc);
                        long downloadTime = LYConfigUtils.getLong(mContext, "ext_downloaded_time", 0);
                        if (System.currentTimeMillis() - downloadTime < 5 * 60 * 1000) {
                            recentlyDownloaded = true;
                        }
                    }
                    // Step 5 decides from the counts and recentlyDownloaded whether to is already
                    // clickable.
                    updateButtonStates(5);
                } else {
                    // Without a download step only the videos matter, so step two is hidden and a
                    // full count jumps straight to step 3.
                    stepTwoLayout.setVisibility(View.GONE);
                    if (taskInfo.count >= taskInfo.max) {
                        LYLog.d(logTag, "1111111111111111111111");
                        updateButtonStates(3);
                    }
                }
            }
        } else if (mode == 5) {
            // 下载任务
            titleText.setText("下载任务");
            tipsLine1.setText("下载并试玩APP");
            tipsLine2.setText("完成后可签到");
            step3Desc.setText("完成后可签到");
        } else if (mode == 6) {
            // 自定义提现文案
            titleText.setText("解锁提现");
            tipsLine1.setText("今日奖励金提现名额已用完，恭喜你获得限时提现资格");
            tipsLine2.setText("完成以下任务 解锁提现资格");
            if (TextUtils.isEmpty(rewardAmount)) {
                step3Desc.setText("获得提现资格");
            } else {
                UiHelper.setTextAppended(
                        UiHelper.newBuilder("提现"), rewardAmount, "元", step3Desc);
            }
            // Mode 6 takes its video count from the manager's entry keyed 10006. If that entry is
            // missing, the step-1 texts from the layout stay as they are.
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(10006);
            if (taskInfo != null) {
                UiHelper.setTextWithIntAndString(
                        UiHelper.newBuilder("观看"), taskInfo.max, "个视频广告", oneStepTitle);
                UiHelper.setTextWithInt(
                        UiHelper.newBuilder("任务完成进度：").append(taskInfo.count).append("/"), taskInfo.max, oneStepDesc);
                stepTwoLayout.setVisibility(View.GONE);
                if (taskInfo.count >= taskInfo.max) updateButtonStates(3);
            }
        }
    }

    /**
     * rewardAmount is set before setMode because mode 6 reads it there. No task or callback is
     * set, so this is meant for mode 6.
     */
    public static void showRewardDialog(Context context, int mode, String rewardAmount, OnSucceedListener listener) {
        if (currentDialog != null) currentDialog.dismiss();
        currentDialog = new TaskDialogLauncher(context);
        currentDialog.rewardAmount = rewardAmount;
        currentDialog.setMode(mode);
        currentDialog.succeedListener = listener;
        currentDialog.show();
    }

    /**
     * Static entry point that lets a holder of the dialog move it to a step.
     */
    public static void showStep(TaskDialogLauncher dialog, int step) {
        dialog.updateButtonStates(step);
    }

    /**
     * Steps 1 to 3 recolour the guide and leave exactly one of go, open or to clickable. Step 4
     * only acts in mode 2 and reopens to for the single-coin fallback, leaving the rest of the
     * view unchanged. Step 5 checks completion for ext video tasks.
     */
    public final void updateButtonStates(int step) {
        switch (step) {
            case 1:
                guideLine11.setVisibility(View.INVISIBLE);
                guideLine12.setVisibility(View.VISIBLE);
                guideLine12.setBackgroundColor(greyColor);
                guideImage11.setImageResource(R.drawable.guide_01);
                guideLine21.setVisibility(View.VISIBLE);
                guideLine21.setBackgroundColor(greyColor);
                guideLine22.setVisibility(View.VISIBLE);
                guideLine22.setBackgroundColor(greyColor);
                guideImage21.setImageResource(R.drawable.guide_02);
                guideLine31.setVisibility(View.VISIBLE);
                guideLine31.setBackgroundColor(greyColor);
                guideLine32.setVisibility(View.INVISIBLE);
                step3Image.setImageResource(R.drawable.guide_02);
                goImage.setBackgroundResource(R.drawable.btn_task_go);
                goLayout.setClickable(true);
                openImage.setBackgroundResource(R.drawable.btn_task_undo);
                openLayout.setClickable(false);
                toImage.setBackgroundResource(R.drawable.btn_task_undo);
                toLayout.setClickable(false);
                if (mode == 2) {
                    step2Title.setText("成功安装APP并打开");
                    step2Desc.setText("打开APP，试玩后返回本页面");
                    step3Desc.setText("领取视频币");
                }
                break;
            case 2:
                guideLine11.setVisibility(View.INVISIBLE);
                guideLine12.setVisibility(View.VISIBLE);
                guideLine12.setBackgroundColor(greenColor);
                guideImage11.setImageResource(R.drawable.guide_01);
                guideLine21.setVisibility(View.VISIBLE);
                guideLine21.setBackgroundColor(greenColor);
                guideLine22.setVisibility(View.VISIBLE);
                guideLine22.setBackgroundColor(greyColor);
                guideImage21.setImageResource(R.drawable.guide_01);
                guideLine31.setVisibility(View.VISIBLE);
                guideLine31.setBackgroundColor(greyColor);
                guideLine32.setVisibility(View.INVISIBLE);
                step3Image.setImageResource(R.drawable.guide_02);
                goImage.setBackgroundResource(R.drawable.btn_task_end);
                goLayout.setClickable(false);
                openImage.setBackgroundResource(R.drawable.btn_open);
                openLayout.setClickable(true);
                toImage.setBackgroundResource(R.drawable.btn_task_undo);
                toLayout.setClickable(false);
                break;
            case 3:
                guideLine11.setVisibility(View.INVISIBLE);
                guideLine12.setVisibility(View.VISIBLE);
                guideLine12.setBackgroundColor(greenColor);
                guideImage11.setImageResource(R.drawable.guide_01);
                guideLine21.setVisibility(View.VISIBLE);
                guideLine21.setBackgroundColor(greenColor);
                guideLine22.setVisibility(View.VISIBLE);
                guideLine22.setBackgroundColor(greenColor);
                guideImage21.setImageResource(R.drawable.guide_01);
                guideLine31.setVisibility(View.VISIBLE);
                guideLine31.setBackgroundColor(greenColor);
                guideLine32.setVisibility(View.INVISIBLE);
                step3Image.setImageResource(R.drawable.guide_01);
                goImage.setBackgroundResource(R.drawable.btn_task_end);
                goLayout.setClickable(false);
                openImage.setBackgroundResource(R.drawable.btn_task_end);
                openLayout.setClickable(false);
                // At step 3 the to button shows a withdraw image when withdrawal is unlocked, and
                // a receive image otherwise.
                if (withdrawable) {
                    toImage.setBackgroundResource(R.drawable.btn_to_withdraw);
                } else {
                    toImage.setBackgroundResource(R.drawable.btn_task_receive);
                }
                toLayout.setClickable(true);
                break;
            case 4:
                if (mode == 2) {
                    step2Title.setText("未下载安装APP");
                    step2Desc.setText("点击'前往'重新获取大量视频币");
                    step3Desc.setText("领取1个视频币");
                    toImage.setBackgroundResource(R.drawable.btn_task_receive);
                    toLayout.setClickable(true);
                }
                break;
            case 5:
                guideLine11.setVisibility(View.INVISIBLE);
                guideLine12.setVisibility(View.VISIBLE);
                guideLine12.setBackgroundColor(greenColor);
                guideImage11.setImageResource(R.drawable.guide_01);
                guideLine21.setVisibility(View.VISIBLE);
                guideLine21.setBackgroundColor(greenColor);
                guideLine22.setVisibility(View.VISIBLE);
                guideLine22.setBackgroundColor(greenColor);
                guideImage21.setImageResource(R.drawable.guide_01);
                guideLine31.setVisibility(View.VISIBLE);
                guideLine31.setBackgroundColor(greenColor);
                guideLine32.setVisibility(View.INVISIBLE);
                step3Image.setImageResource(R.drawable.guide_01);
                // With a second round, step 5 is complete when all max videos are watched and
                // either enough extra videos or a download is done. For example, max 5, count 5,
                // manager count 8 and secondCount 3 give an extra count of 3, which is complete.
                // Only the finished alternatives get the done image.
                if (taskInfo.secondCount > 0) {
                    LYTaskInfo taskInfo1 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(this.taskInfo.task_type);
                    int count = 0;
                    if (taskInfo1 != null) {
                        count = taskInfo1.count - taskInfo.max;
                        if (count < 0) count = 0;
                    }
                    if (taskInfo.count >= taskInfo.max && (count >= taskInfo.secondCount || recentlyDownloaded)) {
                        goImage.setBackgroundResource(R.drawable.btn_task_end);
                        goLayout.setClickable(false);
                        if (recentlyDownloaded) {
                            stepOneOpenImage.setBackgroundResource(R.drawable.btn_task_end);
                        }
                        if (count >= taskInfo.secondCount) {
                            stepTwoOpenImage.setBackgroundResource(R.drawable.btn_task_end);
                        }
                        toImage.setBackgroundResource(R.drawable.btn_task_receive);
                        toLayout.setClickable(true);
                        break;
                    }
                } else {
                    // Without a second round, both the videos and a recorded download are needed
                    // before to becomes clickable.
                    if (taskInfo.count >= taskInfo.max && recentlyDownloaded) {
                        goImage.setBackgroundResource(R.drawable.btn_task_end);
                        goLayout.setClickable(false);
                        openImage.setBackgroundResource(R.drawable.btn_task_end);
                        openLayout.setClickable(false);
                        toImage.setBackgroundResource(R.drawable.btn_task_receive);
                        toLayout.setClickable(true);
                        break;
                    }
                }
                // Reached only when step 5 is incomplete: go stays clickable for more videos, open
                // shows whether the download is done, and to stays locked.
                goImage.setBackgroundResource(R.drawable.btn_task_go);
                goLayout.setClickable(true);
                if (recentlyDownloaded) {
                    openImage.setBackgroundResource(R.drawable.btn_task_end);
                } else {
                    openImage.setBackgroundResource(R.drawable.btn_task_undo);
                }
                openLayout.setClickable(false);
                toImage.setBackgroundResource(R.drawable.btn_task_undo);
                toLayout.setClickable(false);
                break;
        }
    }

    @Override
    public void onDismissed() {
        // The static reference is cleared first, so a new show call does not dismiss this dialog a
        // second time.
        super.onDismissed();
        currentDialog = null;
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the failure is swallowed.
            mContext.unregisterReceiver(installReceiver);
        } catch (Exception e) {
            // ignored
        }
        LYGameTaskManager.getInstance().setOnActivityActiveListener(null);
    }

    @Override
    public void onShow() {
        super.onShow();
        // A fresh key for each showing: the md5 of "vip_task" plus the current millis, with the
        // user id appended.
        sessionKey = UiHelper.md5Appended(UiHelper.newBuilder("vip_task").append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(installReceiver, intentFilter);
        // The switch-ad-source link appears only if the user's location is allowed, the task
        // exists, it is not ext, and it can change platform.
        boolean showChangeAd = LYGameTaskManager.getInstance().getUserInfo().user_location_allowed &&
                taskInfo != null && !taskInfo.ext && taskInfo.canChangePlatform();
        LYLog.d(logTag, "showChangeAd: " + showChangeAd);
        if (showChangeAd) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpannableString spannableString = new SpannableString("无法完成任务？点击切换广告源");
                    // The text is 14 characters long, so the underline spans the whole text.
                    spannableString.setSpan(
                            new UnderlineSpan(), 0, 14,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    switchPlatformText.setText(spannableString);
                    switchPlatformText.setVisibility(View.VISIBLE);
                    switchPlatformText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching dismisses this dialog and opens a mode 4 dialog for the
                            // task returned by changePlatform, with no callback. If that returns
                            // null, the user is left with no dialog.
                            dismiss();
                            if (taskInfo != null) {
                                LYVipTaskInfo newTask = taskInfo.changePlatform();
                                if (newTask != null) {
                                    TaskDialogLauncher.showDialog(mContext, null, newTask, 4);
                                }
                            }
                        }
                    });
                }
            }, 10000);
        }
        // The listener is replaced on every show and cleared on dismiss, so only the visible
        // dialog reacts to the activity resuming.
        LYGameTaskManager.getInstance().setOnActivityActiveListener(new OnActivityActiveListener() {
            @Override
            public void onResume() {
                if (appOpened) {
                    // The app must stay open at least 10 s. For example, opening it at t and
                    // returning at t+12000 reaches step 3, while returning at t+6000 shows
                    // "打开时间不足10秒". The flag is cleared either way, so the user must tap open
                    // again.
                    if (System.currentTimeMillis() - openedTime >= 10000) {
                        updateButtonStates(3);
                    } else {
                        LYToastUtils.show(mContext, "打开时间不足10秒");
                    }
                    appOpened = false;
                }
            }

            @Override
            public void onPause() {

            }
        });
    }

}
