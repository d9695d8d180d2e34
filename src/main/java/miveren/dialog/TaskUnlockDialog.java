/*
 * Drives a one-task unlock dialog: the user downloads or installs an app, opens it for long
 * enough, then claims a reward or an unlock whose form depends on taskType. onShow registers a
 * package-added receiver and starts refreshByType, which either fetches an app task over the
 * network or hands off to another dialog. The request result reaches the main-thread handler as
 * message 4 (fill in the task) or message 3 (close and fall back). Install events, the open-time
 * check in the activity-resume listener and the download callbacks all set shared flags such as
 * appOpened and rewardReady, and refreshButtons redraws from them. Only one instance is kept at a
 * time, in current.
 */
package miveren.dialog;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.impl.OnActivityActiveListener;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYUpdateTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTextColorUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.io.File;
import java.net.URI;

import miveren.callback.Callback;
import miveren.download.Downloader;
import miveren.helper.CheatChecker;
import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.request.GetUpdateTaskRequest;
import miveren.request.SubmitVipTaskRequest;
import miveren.request.WithdrawalsExtraRequest;
import miveren.response.UpdateTaskResponse;
import miveren.storage.RetainedAdDbUtils;
import miveren.task.RetainedAdInfo;
import miveren.task.WakeUpUtils;

/**
 * 下载安装任务解锁弹窗
 */
public class TaskUnlockDialog extends LYBaseDialog implements View.OnClickListener {

    /**
     * Log tag passed to LYLog and UiHelper.logAppended by the receiver and the handler.
     */
    public String tag = "LYCpdTaskUnlockDialog";
    /**
     * Holds one of the TASK_TYPE_* values; setType assigns it, and onClick, the handler and
     * refreshByType branch on it.
     */
    public int taskType;
    /** 限时提现 */
    private static final int TASK_TYPE_WITHDRAW_LIMITED = 1;
    /** 幸运超级加倍 */
    private static final int TASK_TYPE_WITHDRAW_DOUBLE = 2;
    /** 奖励金解锁提现 */
    private static final int TASK_TYPE_GOLD_DOUBLE = 6;
    /** 提升等级任务 */
    private static final int TASK_TYPE_UPGRADE = 3;
    /** 下载任务 */
    private static final int TASK_TYPE_DOWNLOAD = 5;
    /** 现金任务 */
    private static final int TASK_TYPE_CASH = 4;

    public TextView titleView;
    public TextView tipsView1;
    public TextView tipsView2;
    public TextView resultView;
    public TextView taskNameView;
    public TextView taskDescView;
    public ImageView taskIconView;
    public ImageView taskButton;
    public ImageView endButton;
    public View lineFour;
    public View lineFive;
    public ImageView pointFiveView;

    /**
     * Set once the opened app has stayed open long enough; it turns the end button into a claim
     * button, and onClick then submits by type.
     */
    public boolean rewardReady;
    /**
     * When true, refreshButtons shows the finished state, and both the close and end buttons
     * dismiss the dialog without asking.
     */
    public boolean allStepsDone;
    /**
     * Guards against a second submit while a request is in flight; it is set just before each
     * request is sent.
     */
    public boolean submitting;

    /**
     * The dialog cannot be cancelled by the back key or by a touch outside, so it can only be
     * closed through the close button or in code.
     */
    public TaskUnlockDialog(Context context) {
        // 传递自定义样式
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        // From Lollipop on, the window draws behind a transparent status bar; root_layout stops
        // fitting system windows so the content is not pushed below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootLayout = findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Builds the content view and keeps the views that setType and refreshButtons write to, so
     * this must have run before either is called. The task button gets no listener here; it gets
     * one only after message 4 has filled in a task.
     */
    @Override
    public View customPanel() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_cpd_task_unlock, null);
        View close = contentView.findViewById(R.id.close);
        close.setOnClickListener(this);
        titleView = contentView.findViewById(R.id.tv_title);
        tipsView1 = contentView.findViewById(R.id.tv_tips_1);
        tipsView2 = contentView.findViewById(R.id.tv_tips_2);
        resultView = contentView.findViewById(R.id.tv_result);
        taskNameView = contentView.findViewById(R.id.tv_task_name);
        taskDescView = contentView.findViewById(R.id.tv_task_desc);
        taskIconView = contentView.findViewById(R.id.iv_task_icon);
        taskButton = contentView.findViewById(R.id.iv_task);
        endButton = contentView.findViewById(R.id.iv_end);
        endButton.setOnClickListener(this);
        lineFour = contentView.findViewById(R.id.view_line_four);
        lineFive = contentView.findViewById(R.id.view_line_five);
        pointFiveView = contentView.findViewById(R.id.iv_point_five);
        TextView changePlatformView = contentView.findViewById(R.id.tv_qiehuan);
        return contentView;
    }

    /**
     * Routes three buttons: close (confirm unless finished), the task button (download, install or
     * report) and the end button (open the app, or submit the reward once rewardReady).
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If steps remain, a confirmation dialog asks first; only its right button dismisses this
        // dialog.
        if (id == R.id.close) {
            if (allStepsDone) {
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
            return;
        }
        // For a server app task, the status value selects the action: 0 means a download is
        // running, and 2 with an existing file means the APK is ready to install. Any other status
        // starts a download.
        if (id == R.id.iv_task) {
            if (updateTaskInfo != null) {
                if (updateTaskInfo.status == 0) {
                    LYToastUtils.show(mContext, "下载中，请稍候");
                    return;
                }
                // If status is 2 but the file at path is gone, control falls through and downloads
                // again.
                if (updateTaskInfo.status == 2) {
                    File file = new File(updateTaskInfo.path);
                    if (file.exists()) {
                        LYPackageUtils.installApp(mContext, updateTaskInfo.path);
                        return;
                    }
                }
                // Records that the download started from this dialog; the package receiver accepts
                // an install of updateTaskInfo.package_name only when this is set.
                clickedDownload = true;
                // The click tracking call (code 1001, sent with the clickReport check) runs before
                // the download; if it fails, the task is treated as expired and the dialog closes.
                if (!updateTaskInfo.clickReport) {
                    WakeUpUtils.reportTrackingUrls(mContext, updateTaskInfo, 1001, new OnSucceedListener() {
                        @Override
                        public void onSucceed() {
                            LYGameTaskManager.getInstance().reportAdEvent("limobi", "cpd", 2);
                            downloadAndInstall();
                        }

                        @Override
                        public void onError(String msg) {
                            LYToastUtils.show(mContext, "任务已失效，请重新拉取任务");
                            WakeUpUtils.incrementHbErrorCount(mContext);
                            dismiss();
                        }
                    });
                } else {
                    downloadAndInstall();
                }
            } else if (task != null) {
                LYPackageUtils.installApp(mContext, task.packageName);
                LYGameTaskManager.getInstance().reportAdEvent("toutiao", "reward_video", 2);
            }
            return;
        }
        // The end button does different things by stage: after all steps it dismisses, after
        // rewardReady it submits, and after an install it opens the installed app.
        if (id == R.id.iv_end) {
            if (allStepsDone) {
                dismiss();
                return;
            }
            // Each branch below except TASK_TYPE_UPGRADE shows a non-cancelable progress dialog
            // and sends a request. The request listener is expected to finish the flow and close
            // progressDialog.
            if (rewardReady) {
                if (taskType == TASK_TYPE_WITHDRAW_LIMITED) {
                    // A second tap while submitting returns at once, so only one request goes out
                    // per submit.
                    if (submitting) {
                        return;
                    }
                    // When the environment check reports a problem, the user sees a toast and
                    // nothing is submitted, and submitting stays false.
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                        return;
                    }
                    submitting = true;
                    LYEventCommit.commitActiveTaskEvent(mContext, "提现解锁_穿山甲安装激活");
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The request carries only the user's token; WithdrawExtraListener receives
                    // this dialog to handle the result.
                    WithdrawalsExtraRequest request = new WithdrawalsExtraRequest.WithdrawalsExtraRequestBuilder(mContext)
                            .setToken(LYGameTaskManager.getInstance().getUserInfo().token).build();
                    request.send(new WithdrawExtraListener(this));

                } else if (taskType == TASK_TYPE_WITHDRAW_DOUBLE) {
                    if (submitting) {
                        return;
                    }
                    submitting = true;
                    LYEventCommit.commitActiveTaskEvent(mContext, "视频币_穿山甲安装激活");
                    LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "加速提现_超级加速_完成激活");
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The signature is an MD5 over "video_coin_multi_" plus user_id with a
                    // timestamp; commitMultipleTask receives it together with the literal
                    // arguments 39 and 5.
                    String md5 = UiHelper.md5WithTimestamp(UiHelper.newBuilder("video_coin_multi_")
                            .append(LYGameTaskManager.getInstance().getUserInfo().user_id));
                    new LYTaskUtils(mContext).commitMultipleTask(39, md5, 5, new NormalWithdrawCallback(this));

                } else if (taskType == TASK_TYPE_UPGRADE) {
                    // No request is sent here; the event name depends on whether the task came
                    // from the server (updateTaskInfo) or from a retained ad, and then the dialog
                    // closes.
                    if (updateTaskInfo != null) {
                        LYEventCommit.commitActiveTaskEvent(mContext, "升级任务_LimobiCpd下载");
                    } else {
                        LYEventCommit.commitActiveTaskEvent(mContext, "升级任务_穿山甲安装激活");
                    }
                    dismiss();

                } else if (taskType == TASK_TYPE_CASH) {
                    if (submitting) {
                        return;
                    }
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                        return;
                    }
                    submitting = true;
                    LYEventCommit.commitActiveTaskEvent(mContext, "现金任务_珊瑚下载");
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The task id sent is taskTag, which onShow generates each time the dialog is
                    // shown, together with the reward and ad platform of vipTask.
                    SubmitVipTaskRequest request =
                            new SubmitVipTaskRequest.Builder(mContext).setToken(LYGameTaskManager.getInstance().getUserInfo().token)
                                    .setTaskReward(vipTask.reward).setTaskId(taskTag).setAdPlatform(vipTask.ad_platform).build();
                    request.send(new CashListener(this));

                } else if (taskType == TASK_TYPE_DOWNLOAD) {
                    if (submitting) {
                        return;
                    }
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                        return;
                    }
                    submitting = true;
                    LYEventCommit.commitActiveTaskEvent(mContext, "下载任务_珊瑚下载");
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    String md5 = UiHelper.md5WithTimestamp(UiHelper.newBuilder("task_download")
                            .append(LYGameTaskManager.getInstance().getUserInfo().user_id));
                    // Uses the "task_download" prefix and task id 8; TASK_TYPE_GOLD_DOUBLE below
                    // uses the same listener with a different prefix and id.
                    new LYTaskUtils(mContext).commitTask(8, md5, new DownloadTaskListener(this));

                } else if (taskType == TASK_TYPE_GOLD_DOUBLE) {
                    if (submitting) {
                        return;
                    }
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                        return;
                    }
                    submitting = true;
                    LYEventCommit.commitActiveTaskEvent(mContext, "下载任务_珊瑚下载");
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("提交中，请稍候");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    String md5 = UiHelper.md5WithTimestamp(UiHelper.newBuilder("cpl_cpd")
                            .append(LYGameTaskManager.getInstance().getUserInfo().user_id));
                    // Same flow as TASK_TYPE_DOWNLOAD, with the "cpl_cpd" prefix, task id 10007
                    // and the same event name.
                    new LYTaskUtils(mContext).commitTask(10007, md5, new DownloadTaskListener(this));
                }

            } else if (appOpened && !TextUtils.isEmpty(packageName)) {
                if (LYPackageUtils.isInstall(mContext, packageName)) {
                    LYPackageUtils.openApp(mContext, packageName);
                    // The reminder toast appears 4000 ms after launch, so it shows over the opened
                    // app.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LYToastUtils.show(mContext,
                                    UiHelper.newBuilder("完成体验时间后，返回'")
                                            .append(LYPackageUtils.getAppName(mContext, mContext.getPackageName()))
                                            .append("'领取奖励").toString(),
                                    Toast.LENGTH_LONG);
                        }
                    }, 4000);
                    // Marks the retained ad as clickable and saves it, so its record shows that
                    // the app was opened.
                    if (task != null) {
                        if (task.flags != null) {
                            task.flags.clickable = true;
                        }
                        RetainedAdDbUtils.saveAd(mContext, task);
                    }
                    // Install tracking (code 1003, sent with the installReport check) is reported
                    // only for server tasks and only while that flag is unset.
                    if (updateTaskInfo != null && !updateTaskInfo.installReport) {
                        WakeUpUtils.reportTrackingUrls(mContext, updateTaskInfo, 1003, null);
                    }
                    // If the host is resumed when the app is launched, the time is stored and the
                    // resume listener in onShow checks it. Otherwise rewardReady is set after 5000
                    // ms with no time check.
                    if (LYGameTaskManager.getInstance().isResumed()) {
                        pendingInstallCheck = true;
                        installTime = System.currentTimeMillis();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardReady = true;
                                refreshButtons();
                            }
                        }, DELAY_TIME_FIVE_SECONDS);
                    }
                }
            }
        }
    }

    /**
     * Server-side app task; a non-null value takes precedence over task in refreshButtons and in
     * handler message 4. Its status and path fields are changed in place by the download
     * callbacks.
     */
    public LYUpdateTaskInfo updateTaskInfo;
    /**
     * Retained ad whose title is compared with the installed package name and whose url is shown
     * as the task name.
     */
    public RetainedAdInfo task;
    public Callback callback;
    /**
     * Set on the first task-button tap that starts a download; see the install check in
     * packageReceiver.
     */
    public boolean clickedDownload;
    /**
     * Cash-task details; setType and the cash submit read its reward, and refreshByType may swap
     * it for the task returned by changePlatform.
     */
    public LYVipTaskInfo vipTask;
    /**
     * Per-show id built in onShow and sent as the task id of the cash submit.
     */
    public String taskTag;
    public ProgressDialog progressDialog;
    /**
     * Handles ACTION_PACKAGE_ADDED while the dialog is showing; onShow registers it and
     * onDismissed unregisters it.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    LYLog.i(tag, "action: " + action);
                }
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // The intent data has the form "package:com.example.app";
                    // getSchemeSpecificPart returns "com.example.app".
                    URI uri = URI.create(intent.getDataString());
                    String packageName = uri.getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(packageName)) {
                        // A retained ad matches whenever its title equals the package. A server
                        // task matches only if clickedDownload is set, so an install of the same
                        // package from elsewhere is ignored.
                        if (task != null && packageName.equals(task.title)) {
                            TaskUnlockDialog.this.packageName = packageName;
                            appOpened = true;
                            RetainedAdDbUtils.markInstalled(mContext, task.url);
                            refreshButtons();
                            LYToastUtils.show(mContext,
                                    UiHelper.newBuilder("'")
                                            .append(LYPackageUtils.getAppName(mContext, packageName))
                                            .append("'已安装，点击【完成】按钮进行下一步奖励")
                                            .toString(), Toast.LENGTH_LONG);
                        } else if (updateTaskInfo != null && packageName.equals(updateTaskInfo.package_name)) {
                            // Unlike the retained-ad branch, no install record is written here;
                            // only the flags and buttons are updated.
                            if (clickedDownload) {
                                TaskUnlockDialog.this.packageName = packageName;
                                appOpened = true;
                                refreshButtons();
                                LYToastUtils.show(mContext,
                                        UiHelper.newBuilder("'")
                                                .append(LYPackageUtils.getAppName(mContext, packageName))
                                                .append("'已安装，点击【完成】按钮进行下一步奖励")
                                                .toString(), Toast.LENGTH_LONG);
                            }
                        }
                    }

                }
            }

        }

    };
    /**
     * Package name confirmed by packageReceiver; the end button opens this package.
     */
    public String packageName;
    /**
     * Set when the target package has been installed, despite its name; refreshButtons then shows
     * the open button.
     */
    public boolean appOpened;
    /**
     * Wall-clock time at which the app was launched from the end button; used by the 10-second
     * check in onResume.
     */
    public long installTime;
    /**
     * Tells the resume listener that the next onResume should run the open-time check; it is
     * cleared after one check, pass or fail.
     */
    public boolean pendingInstallCheck;
    public String amount;
    public OnSucceedListener successListener;

    /**
     * Minimum time in ms that the opened app must stay in front before rewardReady is set.
     */
    private static final int DELAY_TIME_TEN_SECONDS = 10000;
    private static final int DELAY_TIME_FIVE_SECONDS = 5000;

    /**
     * Bound to the main looper so the request callbacks can post messages 3 and 4 and have the
     * views changed on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 3: no task could be loaded. The dialog closes and the fallback depends
                // on taskType.
                case 3:

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    dismiss();

                    // 24 * 3600 * 1000 = 86,400,000 ms, so an account younger than a day, or one
                    // with user_location_allowed false, gets a toast instead of a new task. For
                    // example, an account created 20 hours before webTime fails.
                    if (taskType == TASK_TYPE_WITHDRAW_LIMITED) {
                        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                        long createTime = LYDateUtils.parseDateToLong(userInfo.create_time);
                        if (!userInfo.user_location_allowed
                                || LYGameTaskManager.getInstance().webTime - createTime < 24 * 3600 * 1000) {
                            LYToastUtils.show(mContext, "提现名额紧张，请稍后重试");
                            break;
                        }

                        LYGameTaskManager.getInstance().showTask(mContext,
                                TASK_TYPE_WITHDRAW_LIMITED, null);

                    } else if (taskType == TASK_TYPE_WITHDRAW_DOUBLE) {
                        // Here a failed gate goes to callback.onError and logs an event; otherwise
                        // callback is passed on to showTask.
                        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                        long createTime = LYDateUtils.parseDateToLong(userInfo.create_time);
                        if (!userInfo.user_location_allowed
                                || LYGameTaskManager.getInstance().webTime - createTime < 24 * 3600 * 1000) {
                            if (callback != null) {
                                callback.onError();
                            }
                            LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "加速提现_选择超级加速_普通获取");
                            break;
                        }
                        LYGameTaskManager.getInstance().showTask(mContext,
                                TASK_TYPE_WITHDRAW_DOUBLE, callback);

                    } else if (taskType == TASK_TYPE_UPGRADE) {
                        // Passes the same one-day and location gate, then opens
                        // UnlockWithdrawDialog for the upgrade type instead of fetching a task.
                        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                        long createTime = LYDateUtils.parseDateToLong(userInfo.create_time);
                        if (!userInfo.user_location_allowed
                                || LYGameTaskManager.getInstance().webTime - createTime < 24 * 3600 * 1000) {
                            LYToastUtils.show(mContext, "任务拉取失败，请稍后重试");
                            break;
                        }
                        UnlockWithdrawDialog.showDialog(mContext, null, TASK_TYPE_UPGRADE);

                    } else if (taskType == TASK_TYPE_CASH) {
                        // No retry for the cash type; only a toast is shown.
                        LYToastUtils.show(mContext, "未拉取到现金任务，请稍后重试");

                    } else if (taskType == TASK_TYPE_DOWNLOAD) {
                        // Only location permission is checked here, with no account-age check.
                        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                        if (!userInfo.user_location_allowed) {
                            LYToastUtils.show(mContext, "下载任务拉取失败，请稍后重试");
                            break;
                        }
                        LYGameTaskManager.getInstance().showTask(mContext,
                                TASK_TYPE_DOWNLOAD, null);
                    }
                    break;
                // Message 4: a task was loaded; it is shown and the task button gets its listener.
                case 4:

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // A retained ad takes priority over a server task when both are set; its icon
                    // is a bitmap already in memory, not a URL.
                    if (task != null) {
                        UiHelper.logAppended(UiHelper.newBuilder("initAd: ").append(task.url).append("_").append(task.title).append("_"),
                                task.packageName, tag);
                        taskIconView.setImageBitmap(task.icon);
                        taskNameView.setText(task.url);
                        taskDescView.setText("安装成功后请尽快返回本APP");
                        taskButton.setOnClickListener(TaskUnlockDialog.this);
                    } else if (updateTaskInfo != null) {
                        UiHelper.logAppended(UiHelper.newBuilder("initAd: ").append(updateTaskInfo.app_name).append("_"),
                                updateTaskInfo.package_name, tag);
                        LYImageLoader.with(mContext).load(updateTaskInfo.icon)
                                .setRoundedCorners(LYDeviceUtils.dip2px(mContext, 3)).into(taskIconView);
                        taskNameView.setText(updateTaskInfo.app_name);
                        taskDescView.setText("下载安装成功后请尽快返回本APP");
                        // The show impression (code 1000) and its ad event are sent only while the
                        // showReport flag of the task is unset.
                        if (!updateTaskInfo.showReport) {
                            WakeUpUtils.reportTrackingUrls(mContext, updateTaskInfo, 1000, null);
                            LYGameTaskManager.getInstance().reportAdEvent("limobi", "cpd", 1);
                        }
                        taskButton.setOnClickListener(TaskUnlockDialog.this);
                    }
                    refreshButtons();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses how the dialog gets its task by type. Most types fetch a server app task, cash may
     * switch platform or hand over to UnlockWithdrawDialog, and TASK_TYPE_GOLD_DOUBLE closes this
     * dialog and shows the reward dialog with amount and successListener.
     */
    public final void refreshByType() {
        if (taskType == TASK_TYPE_WITHDRAW_LIMITED) {
            fetchTaskInfo();

        } else if (taskType == TASK_TYPE_WITHDRAW_DOUBLE) {
            fetchTaskInfo();

        } else if (taskType == TASK_TYPE_UPGRADE) {
            fetchTaskInfo();

        } else if (taskType == TASK_TYPE_CASH) {

            // Tries another platform for the cash task; each result either repeats this method,
            // fetches a server task, or reopens as UnlockWithdrawDialog.
            LYVipTaskInfo newVipTask = null;
            if (vipTask != null && vipTask.canChangePlatform()) {
                newVipTask = vipTask.changePlatform();
                if (newVipTask != null) {
                    // When the new task names the first platform checked, refreshByType runs again
                    // and calls changePlatform on the new vipTask.
                    if (newVipTask.ad_platform.equals("shanhu")) {
                        vipTask = newVipTask;
                        refreshByType();
                        return;
                    } else if (newVipTask.ad_platform.equals("limobi")) {
                        vipTask = newVipTask;
                        fetchTaskInfo();
                        return;

                    } else if (LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
                        // Any other platform is handed to UnlockWithdrawDialog with the new task,
                        // but only when location is allowed. Otherwise control falls through to
                        // the failure toast below.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        dismiss();
                        UnlockWithdrawDialog.showDialog(mContext, null, newVipTask, TASK_TYPE_CASH);
                        return;
                    }
                }
            }

            // Reached when no platform change applies, changePlatform returns null, or location is
            // not allowed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dismiss();
            LYToastUtils.show(mContext, "未拉取到现金任务，请稍后重试");

        } else if (taskType == TASK_TYPE_DOWNLOAD) {
            fetchTaskInfo();

        } else if (taskType == TASK_TYPE_GOLD_DOUBLE) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dismiss();
            UnlockWithdrawDialog.showRewardDialog(mContext, TASK_TYPE_GOLD_DOUBLE, amount, successListener);
        }
    }

    /**
     * Requests one server app task with the user's token. On success, storing it in updateTaskInfo
     * before message 4 lets the handler read it. An unsuccessful response, null data or an
     * exception all send message 3.
     */
    public final void fetchTaskInfo() {
        GetUpdateTaskRequest.Builder builder = new GetUpdateTaskRequest.Builder(mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        GetUpdateTaskRequest request = new GetUpdateTaskRequest(builder.context, builder);
        request.send(new BaseRequest.RequestCallback() {

            @Override
            public void onSuccess(LYBaseResponse response) {
                // A response that succeeds but has null data is treated the same as a failure.
                if (response.isSuccess()) {
                    UpdateTaskResponse taskResponse = (UpdateTaskResponse) response;
                    updateTaskInfo = (LYUpdateTaskInfo) taskResponse.getData();
                    if (updateTaskInfo != null) {
                        handler.sendEmptyMessage(4);
                        return;
                    }
                }
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError2(Exception e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailure(LYBaseResponse response) {
            }
        });
    }

    /**
     * Redraws the buttons, the step connectors and the description from the shared flags, in
     * priority order: allStepsDone, then rewardReady, then the download status and appOpened.
     * 0xFF68C92F colours a finished connector and 0xFF999999 (opaque gray) an unfinished one.
     */
    public final void refreshButtons() {
        if (allStepsDone) {
            taskDescView.setText("已完成全部步骤");
            taskButton.setBackgroundResource(R.drawable.btn_task_end);
            taskButton.setEnabled(false);
            endButton.setBackgroundResource(R.drawable.btn_to_withdraw);
            endButton.setEnabled(true);
            lineFour.setBackgroundColor(0xFF68C92F);
            lineFive.setBackgroundColor(0xFF68C92F);
            pointFiveView.setBackgroundResource(R.drawable.guide_01);
            return;
        }

        // Same finished look as above, except that the end button shows the claim drawable instead
        // of the withdraw one.
        if (rewardReady) {
            taskDescView.setText("已完成全部步骤");
            taskButton.setBackgroundResource(R.drawable.btn_task_end);
            taskButton.setEnabled(false);
            endButton.setBackgroundResource(R.drawable.btn_task_receive);
            endButton.setEnabled(true);
            lineFour.setBackgroundColor(0xFF68C92F);
            lineFive.setBackgroundColor(0xFF68C92F);
            pointFiveView.setBackgroundResource(R.drawable.guide_01);
            return;
        }

        // The status values used here are -1 (not downloaded or failed), 0 (downloading, with
        // percentage if above 0), 1 and 2 (file ready to install). For example, status 0 with
        // downloadProgress 42 shows "下载中: 42%".
        if (updateTaskInfo != null) {
            if (updateTaskInfo.status == -1) {
                taskDescView.setText("下载安装并打开该APP");
            } else if (updateTaskInfo.status == 2) {
                taskDescView.setText("点击安装该APP");
            } else if (updateTaskInfo.status == 1) {
                taskDescView.setText("点击打开该APP");
            } else if (updateTaskInfo.status == 0) {
                if (updateTaskInfo.downloadProgress > 0) {
                    UiHelper.setTextWithIntAndString(UiHelper.newBuilder("下载中: "), updateTaskInfo.downloadProgress, "%", taskDescView);
                } else {
                    taskDescView.setText("下载中");
                }
            }
        } else if (task != null) {
            taskDescView.setText("安装并打开该APP");
        }

        // Only the end button is enabled once the package is installed; until then only the task
        // button is.
        if (appOpened) {
            taskButton.setBackgroundResource(R.drawable.btn_task_end);
            taskButton.setEnabled(false);
            endButton.setBackgroundResource(R.drawable.btn_open);
            endButton.setEnabled(true);
            lineFour.setBackgroundColor(0xFF68C92F);
            lineFive.setBackgroundColor(0xFF999999);
            pointFiveView.setBackgroundResource(R.drawable.guide_02);

        } else {
            // Status 2 shows the install drawable; every other status, -1 included, shows the
            // download drawable.
            if (updateTaskInfo != null) {
                if (updateTaskInfo.status == 2) {
                    taskButton.setBackgroundResource(R.drawable.btn_install);
                } else {
                    taskButton.setBackgroundResource(R.drawable.btn_download);
                }
            } else if (task != null) {
                taskButton.setBackgroundResource(R.drawable.btn_install);
            }
            taskButton.setEnabled(true);
            endButton.setBackgroundResource(R.drawable.btn_task_undo);
            endButton.setEnabled(false);
            lineFour.setBackgroundColor(0xFF999999);
            lineFive.setBackgroundColor(0xFF999999);
            pointFiveView.setBackgroundResource(R.drawable.guide_02);
        }
    }

    /**
     * Downloads updateTaskInfo.download_url and installs the APK when it finishes; callers check
     * first that updateTaskInfo is not null. Every callback writes status before refreshButtons so
     * the view matches the state.
     */
    public final void downloadAndInstall() {
        Downloader downloader = new Downloader(mContext);
        downloader.listener = new Downloader.DownloadListener2() {

            @Override
            public void onProgress(int progress) {
                updateTaskInfo.status = 0;
                updateTaskInfo.downloadProgress = progress;
                refreshButtons();
            }

            @Override
            public void onError() {
                updateTaskInfo.status = -1;
                refreshButtons();
            }

            @Override
            public void onDownloaded(String path) {
                // Storing path lets a later tap on the task button install the file directly
                // without downloading again.
                updateTaskInfo.status = 2;
                updateTaskInfo.path = path;
                refreshButtons();
                // Download tracking (code 1002) is sent once, while the downloadReport flag is
                // unset.
                if (!updateTaskInfo.downloadReport) {
                    WakeUpUtils.reportTrackingUrls(mContext, updateTaskInfo, 1002, null);
                }
                LYPackageUtils.installApp(mContext, path);
            }

            @Override
            public void onCancel() {
                updateTaskInfo.status = -1;
                refreshButtons();
            }
        };
        downloader.url = updateTaskInfo.download_url;
        // Set before start so that a second tap during startup gets the "please wait" toast
        // instead of a second download.
        updateTaskInfo.status = 0;
        // If start throws, the task goes back to -1 and the button offers a new download.
        try {
            downloader.start();
        } catch (Exception e) {
            e.printStackTrace();
            updateTaskInfo.status = -1;
            refreshButtons();
        }
    }

    /**
     * Fills in the title, tips and result texts for the type; it writes to views assigned in
     * customPanel.
     */
    public void setType(int taskType) {
        this.taskType = taskType;
        if (taskType == TASK_TYPE_WITHDRAW_LIMITED) {
            titleView.setText("解锁提现");
            tipsView1.setText("今日提现次数已用尽，恭喜你获得限时提现资格");
            tipsView2.setText("完成以下任务 解锁提现资格");
            resultView.setText("获得提现资格");

        } else if (taskType == TASK_TYPE_WITHDRAW_DOUBLE) {
            titleView.setText("幸运超级加倍");
            tipsView1.setText("下载并试玩APP");
            tipsView2.setText("领取大量视频币");
            resultView.setText("领取视频币");

        } else if (taskType == TASK_TYPE_UPGRADE) {
            titleView.setText("提升等级任务");
            tipsView1.setText("下载并试玩APP");
            tipsView2.setText("提升等级解锁专享提现档位");
            resultView.setText("获得专享提现资格");

        } else if (taskType == TASK_TYPE_CASH) {
            titleView.setText("现金任务");
            tipsView1.setText("您被现金任务砸中啦");
            tipsView2.setText("完成以下任务，现金红包直接到账微信");
            // The cash branch reads vipTask.reward, so vipTask must be set before this type is
            // applied.
            String reward = UiHelper.appendTwo(new StringBuilder(), vipTask.reward, "元现金");
            String rewardText = "领取" + reward + "，秒到账";
            // "领取" is two characters, so the range 2 to reward.length() + 2 covers exactly the
            // reward text. For example, a reward text six characters long spans indices 2 to 8,
            // and the colour helper gets 0xFFFF1000 with 18.
            resultView.setText(LYTextColorUtils.setSpan(mContext, new SpannableString(rewardText), false, 0xFFFF1000, 2,
                    reward.length() + 2, 18, null));

        } else if (taskType == TASK_TYPE_DOWNLOAD) {
            titleView.setText("下载任务");
            tipsView1.setText("下载并试玩APP");
            tipsView2.setText("完成后可签到");
            resultView.setText("完成后可签到");

        } else if (taskType == TASK_TYPE_GOLD_DOUBLE) {
            titleView.setText("解锁提现");
            tipsView1.setText("今日奖励金提现名额已用完，恭喜你获得限时提现资格");
            tipsView2.setText("完成以下任务 解锁提现资格");
            // Without an amount, the generic result text is used; otherwise it reads "提现" + amount
            // + "元".
            if (TextUtils.isEmpty(amount)) {
                resultView.setText("获得提现资格");
            } else {
                UiHelper.setTextAppended(UiHelper.newBuilder("提现"), amount, "元", resultView);
            }
        }
    }

    /**
     * Keeps a single instance: any dialog already showing is dismissed before the new one is
     * built, typed and shown. callback is assigned before show, so the flow started in onShow can
     * already see it.
     */
    public static void show(Context context, int type, Callback callback) {
        if (TaskUnlockDialog.current != null) {
            TaskUnlockDialog.current.dismiss();
        }
        TaskUnlockDialog.current = new TaskUnlockDialog(context);
        TaskUnlockDialog.current.setType(type);
        TaskUnlockDialog.current.callback = callback;
        TaskUnlockDialog.current.show();
    }

    /**
     * The instance currently showing, or null; show replaces it and onDismissed clears it.
     */
    public static TaskUnlockDialog current;

    /**
     * Undoes what onShow set up. Unregistering is wrapped in try because unregisterReceiver throws
     * if the receiver is not registered.
     */
    @Override
    public void onDismissed() {
        super.onDismissed();
        try {
            mContext.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the resume listener so that later activity resumes no longer reach this dialog.
        LYGameTaskManager.getInstance().setOnActivityActiveListener(null);
        TaskUnlockDialog.current = null;
    }

    /**
     * Sets up the task flow each time the dialog is shown: a new taskTag, the package receiver,
     * the first refreshByType call and the resume listener for the open-time check.
     */
    @Override
    public void onShow() {
        super.onShow();
        // taskTag is an MD5 over "vip_task" and the current time, combined with user_id, so each
        // show sends a different task id.
        taskTag = UiHelper
                .md5Appended(UiHelper.newBuilder("vip_task").append(System.currentTimeMillis()),
                LYGameTaskManager.getInstance().getUserInfo().user_id);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a "package:" data URI; without this data scheme the
        // filter would not match them.
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(packageReceiver, intentFilter);
        // Runs after the receiver is registered, so an install that finishes during the fetch is
        // still caught.
        refreshByType();
        LYGameTaskManager.getInstance().setOnActivityActiveListener(new OnActivityActiveListener() {

            @Override
            public void onResume() {
                // Example: the app is opened at t and the user returns at t + 12,000 ms. Since
                // 12,000 >= 10,000, rewardReady is set. A return at t + 7,000 ms only shows a
                // toast.
                if (pendingInstallCheck) {
                    if (System.currentTimeMillis() - installTime >= DELAY_TIME_TEN_SECONDS) {
                        rewardReady = true;
                        refreshButtons();
                    } else {
                        LYToastUtils.show(mContext, "打开时间不足10秒");
                    }
                    // Cleared in both cases, so after a short visit the user must tap the end
                    // button again to start a new timed check.
                    pendingInstallCheck = false;
                }
            }

            @Override
            public void onPause() {
            }
        });
    }
}
