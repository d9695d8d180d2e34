/*
 * Runs a try-an-app reward screen. On creation it checks the day's quota for task entry 27 in the
 * manager's task map. It then either shows the task view at once or sends an update-task request
 * while a loading dialog shows. One button's action and label follow the same state flags, checked
 * in this order: openable, reward ready, installed, then the task's download status; with no task
 * it falls back to a reward video ad. A package-added receiver marks the install, and onResume
 * marks the reward ready only if at least 10 seconds passed since the trial app was opened.
 */
package com.jalbero.tasks.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.base.LYBaseFragmentActivity;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUpdateTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.NewCommitUtils;

import java.io.File;
import java.net.URI;

import miveren.activity.CpdCoinCallback;
import miveren.activity.CpdResponseCallback;
import miveren.activity.CpdUpdateListener;
import miveren.download.Downloader;
import miveren.helper.CheatChecker;
import miveren.request.GetUpdateTaskRequest;
import miveren.task.WakeUpUtils;

/**
 * Task screen whose click handler, updateButtonText and onResume share the boolean flags below, so
 * changing one flag's meaning affects all three.
 */
public class LYCpdTaskActivity extends LYBaseFragmentActivity {


    public ImageView iconView;
    public TextView nameText;
    public TextView rewardText;
    public TextView videoCoinText;
    /**
     * Single action button; its click branch and its label are both chosen from the same flag
     * order, so the two must stay in step.
     */
    public TextView downloadButton;
    public TextView tipsText;

    public ProgressDialog progressDialog;
    /**
     * When null, both the click handler and updateButtonText take the reward-video path instead of
     * the download path.
     */
    public LYUpdateTaskInfo taskInfo;
    public LYRewardVideoView rewardVideoView;

    /**
     * Set only in onResume, once the trial app stayed open for at least 10 seconds.
     */
    public boolean isRewardReady;
    /**
     * Set by the install receiver; it makes the button launch the installed app.
     */
    public boolean isInstalled;
    /**
     * Set on a download click or an ad click and cleared when an ad shows; the install receiver
     * ignores installs unless it is true.
     */
    public boolean isDownloadClicked;
    public boolean isOpenable;
    /**
     * True between launching the trial app and the next onResume, which reads and then clears it.
     */
    public boolean isAwaitingReturn;
    public boolean isVideoCompleted;
    /**
     * Set before the reward commit so that repeated taps return early instead of committing again.
     */
    public boolean isSubmitting;

    /**
     * Millisecond timestamp taken when the trial app is launched; onResume subtracts it from the
     * current time.
     */
    public long openTime;
    /**
     * Package reported by the install receiver; the button opens this package once it is
     * installed.
     */
    public String installedPackageName;

    public TextView videoTipsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_cpd_task);

        WakeUpUtils.initTitleBar(activity, "应用试玩", true, false);
        setStatusBarColor(appContext.getResources().getColor(R.color.red));
        setNavigationBarColor2(appContext.getResources().getColor(R.color.white));

        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs the "package"
        // data scheme or it matches nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        appContext.registerReceiver(installReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it keeps teardown from crashing.
        try {
            unregisterReceiver(installReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action != null) {
                LYLog.i(className, "action: " + action);
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // 获取安装的应用包名
                String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
                LYLog.i(className, "install packageName: " + packageName + "_isClick=" + isDownloadClicked);
                if (!TextUtils.isEmpty(packageName)) {
                    // In the task flow the installed package must equal the task's package; in the
                    // video flow any install counts once the ad was clicked, since the advertised
                    // package is not known here.
                    if (taskInfo != null && taskInfo.package_name.equals(packageName) &&
                            isDownloadClicked) {
                        installedPackageName = packageName;
                        isInstalled = true;
                        updateButtonText();
                    } else if (rewardVideoView != null && isDownloadClicked) {
                        installedPackageName = packageName;
                        isInstalled = true;
                        updateButtonText();
                    }
                    // This toast shows for every added package, whether or not it matched the
                    // task.
                    String appName = LYPackageUtils.getAppName(appContext, packageName);
                    LYToastUtils.show(appContext, "'" + appName + "'" + "已安装，点击【完成】按钮进行下一步奖励", Toast.LENGTH_LONG);
                }
            }
        }
    };

    @Override
    public void initViewAndEvent() {
        iconView = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_name);
        rewardText = findViewById(R.id.tv_reward);
        videoCoinText = findViewById(R.id.tv_videocoin);
        downloadButton = findViewById(R.id.btn_download);
        ViewGroup adContainer = findViewById(R.id.ad_view);
        tipsText = findViewById(R.id.tv_tips);
        videoTipsText = findViewById(R.id.tv_video_tips);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches mirror updateButtonText: open, then claim, then launch the trial app,
                // then download or watch a video.
                if (isOpenable) {
                    // 打开应用
                    if (!TextUtils.isEmpty(installedPackageName) && LYPackageUtils.isInstall(appContext, installedPackageName)) {
                        LYPackageUtils.openApp(appContext, installedPackageName);
                    }
                } else if (isRewardReady) {
                    // 领取奖励
                    if (isSubmitting) {
                        return;
                    }

                    // A true result from checkEnvironment refuses the claim before isSubmitting is
                    // set, so the user can tap again later.
                    if (CheatChecker.checkEnvironment(appContext)) {
                        LYToastUtils.show(appContext, "设备异常");
                        return;
                    }
                    isSubmitting = true;
                    if (!isOpenable) {
                        progressDialog = new ProgressDialog(appContext);
                        progressDialog.setMessage("提交中，请稍候");
                        progressDialog.setCancelable(false); // 禁止手动关闭
                        progressDialog.show();

                        // Commits task entry 27 and hands the result to a CpdCoinCallback bound to
                        // this activity.
                        LYGameTaskManager.commitTask(appContext, NewCommitUtils.Type.COMMIT_TASK,
                                27, new CpdCoinCallback(LYCpdTaskActivity.this));
                    }
                } else if (isInstalled) {
                    // 已安装，打开应用试玩
                    if (!TextUtils.isEmpty(installedPackageName) && LYPackageUtils.isInstall(appContext, installedPackageName)) {
                        LYPackageUtils.openApp(appContext, installedPackageName);
                        // The 1003 report is sent only while taskInfo.installReport is false.
                        if (taskInfo != null && !taskInfo.installReport) {
                            WakeUpUtils.reportTrackingUrls(appContext, taskInfo, 1003, null);
                        }

                        // These two values let onResume measure how long the user stayed in the
                        // trial app.
                        isAwaitingReturn = true;
                        openTime = System.currentTimeMillis();

                        // 提示用户体验后返回领取奖励
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LYToastUtils.show(appContext, "完成体验时间后，返回" + "'" + LYPackageUtils.getAppName(appContext, getPackageName()) + "'" + "领取奖励", Toast.LENGTH_LONG);
                            }
                        }, 4 * 1000);
                    }
                } else {
                    if (taskInfo != null) {
                        // Status -1 means not downloaded, 0 downloading, 1 installed and 2
                        // downloaded; 0 only shows a toast, 2 installs, and every other value
                        // starts a download.
                        switch (taskInfo.status) {
                            case 0:
                                LYToastUtils.show(appContext, "下载中，请稍候");
                                break;
                            case 2:
                                String filePath = taskInfo.path;
                                if (new File(filePath).exists()) {
                                    // 文件存在，跳转安装页面安装APK
                                    LYPackageUtils.installApp(appContext, taskInfo.path);
                                    break;
                                }
                                // 文件不存在，按未下载处理
                            case -1:
                            default:
                                isDownloadClicked = true;
                                // Without an earlier click report, the download starts only after
                                // the 1001 report succeeds; a failed report closes the screen and
                                // increments the error count.
                                if (!taskInfo.clickReport) {
                                    WakeUpUtils.reportTrackingUrls(appContext, taskInfo, 1001, new OnSucceedListener() {
                                        @Override
                                        public void onSucceed() {
                                            LYGameTaskManager.getInstance().reportAdEvent("limobi", "cpd", 2);
                                            downloadApk(LYCpdTaskActivity.this);
                                        }

                                        @Override
                                        public void onError(String errorMsg) {
                                            LYToastUtils.show(appContext, "任务已失效，请重新拉取任务");
                                            WakeUpUtils.incrementHbErrorCount(appContext);
                                            finish();
                                        }
                                    });
                                } else {
                                    downloadApk(LYCpdTaskActivity.this);
                                }
                                break;
                        }
                    } else {
                        loadRewardVideoAd();
                    }
                }
            }
        });

        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        String userId = userInfo.user_id;
        long timestamp = System.currentTimeMillis();
        String key = "vip_task" + timestamp + userId;
        String md5ss = LYMd5.md5(key);
        // A missing entry or a used-up quota closes the screen, e.g. count 3 with max 3.
        LYTaskInfo lyTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(27);
        if (lyTask == null || lyTask.count >= lyTask.max) {
            LYToastUtils.show(appContext, "今日任务已发放完毕");
            finish();
            return;
        }
        rewardText.setText(String.valueOf(lyTask.reward));
        videoCoinText.setText(String.valueOf(lyTask.video_coin_reward));
        // On the last remaining slot of a multi-slot task (e.g. max 5, count 4) the view is shown
        // without fetching a task; with max 1 and count 0 the task is fetched.
        if (lyTask.max != 1 && lyTask.count >= lyTask.max - 1) {
            updateTaskView();
        } else {
            // Reuses an existing dialog; the handler dismisses whichever dialog is current.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(appContext);
                progressDialog.setMessage("加载中，请稍候");
                progressDialog.show();
            }
            new GetUpdateTaskRequest.Builder(appContext).setToken(LYGameTaskManager.getInstance().getUserInfo().token).build().send(new CpdResponseCallback(this));
        }
    }

    /**
     * Two-press exit state; the flag stays true after the first press, so only the time window
     * decides.
     */
    public boolean isBackPressPending = false;
    public long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        // 如果处于等待状态且在3秒内再次点击返回键
        if (isBackPressPending && (currentTime - lastBackPressTime) < 3000) {
            finish();
            super.onBackPressed();
            return;
        }

        // 更新时间戳并进入等待状态
        lastBackPressTime = currentTime;
        LYToastUtils.show(this, "再按一次退出下载任务页面");
        isBackPressPending = true;
    }

    /**
     * Bound to the main looper, so messages sent from any thread update views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every message, including unknown what values.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                    long createTime = LYDateUtils.parseDateToLong(userInfo.create_time);
                    // Message 1 needs location allowed and an account at least 24 hours old
                    // (86,400,000 ms) by server time; e.g. an account created 10 hours earlier
                    // gives 36,000,000 ms and the screen closes.
                    if (!userInfo.user_location_allowed ||
                            (LYGameTaskManager.getInstance().webTime - createTime) < 24 * 60 * 60 * 1000) {
                        LYToastUtils.show(appContext, "当前没有任务，请稍候再试");
                        finish();
                        return;
                    }
                    updateTaskView();
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    updateTaskView();
                    break;
            }
        }
    };


    public final void updateTaskView() {
        // The install-permission check reruns on every view refresh, so the dialog can appear more
        // than once.
        showInstallPermissionDialog(appContext);
        if (taskInfo != null) {
            LYLog.i(className, "initAd: " + taskInfo.app_name + "_" + taskInfo.package_name);
            LYImageLoader.with(appContext).load(taskInfo.icon)
                    .setRoundedCorners(LYDeviceUtils.dip2px(appContext, 3.0F))
                    .into(iconView);
            nameText.setText(taskInfo.app_name);

            // The 1000 report and ad event are sent only while taskInfo.showReport is false.
            if (!taskInfo.showReport) {
                WakeUpUtils.reportTrackingUrls(appContext, taskInfo, 1000, null);
                LYGameTaskManager.getInstance().reportAdEvent("limobi", "cpd", 1);
            }

            tipsText.setText("点击上方按钮\n下载安装软件并打开试玩30秒\n即可完成任务获得奖励");

            videoTipsText.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(R.drawable.ic_btn_coin);
            nameText.setText("下载安装视频中的软件");
            tipsText.setText("点击上方按钮\n观看视频并下载安装视频中的软件\n即可完成任务获得奖励");

            videoTipsText.setVisibility(View.VISIBLE);
        }

        updateButtonText();
    }

    public final void loadRewardVideoAd() {
        // appContext must be an Activity here, or the cast throws ClassCastException.
        Activity act = (Activity) appContext;
        String adId = AdSlotConfig.getAdId(appContext, "reward_video");
        // Loading success shows the video at once; showing resets the click and completion flags,
        // so only a click during this showing lets the install receiver accept an install.
        rewardVideoView = new LYRewardVideoView(act, "", adId, new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadSucceed() {
                rewardVideoView.showVideo();
            }

            @Override
            public void onAdShow() {
                isDownloadClicked = false;
                isVideoCompleted = false;
            }

            @Override
            public void onVideoComplete() {
                isVideoCompleted = true;
            }

            @Override
            public void onAdClick() {
                isDownloadClicked = true;
            }

            @Override
            public void onAdClose() {
                if (!isDownloadClicked) {
                    LYToastUtils.show(appContext, "未按要求下载，无法获得奖励，请重试");
                }
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                // Code 10086 shows the ad library's own message; any other code shows a generic
                // retry toast.
                if (10086 == code) {
                    LYToastUtils.show(appContext, message);
                } else {
                    LYToastUtils.show(appContext, "广告正在准备中，请稍候重试");
                }
            }
        });
        rewardVideoView.loadRewardVideoAd(true, false);
    }

    /**
     * Label order matches the click handler, and every branch enables the button.
     */
    public final void updateButtonText() {
        if (isOpenable) {
            // The app is installed and can be opened
            downloadButton.setText("打开应用");
            downloadButton.setEnabled(true);
        } else if (isRewardReady) {
            // The reward is ready to be claimed after viewing the app
            downloadButton.setText("领取奖励");
            downloadButton.setEnabled(true);
        } else {
            // Handle the download and installation states
            if (taskInfo != null) {
                // The installed flag overrides every status except -1, e.g. status 0 with
                // isInstalled shows the launch label.
                if (taskInfo.status != -1 && isInstalled) {
                    // The application is already installed
                    downloadButton.setText("点击启动");
                } else {
                    switch (taskInfo.status) {
                        case -1:
                            downloadButton.setText("点击下载");
                            break;
                        case 1:
                            // The application is already installed
                            downloadButton.setText("点击启动");
                            break;

                        case 2:
                            // The download is complete, waiting for installation
                            downloadButton.setText("点击安装");
                            break;
                        case 0:
                            // A positive progress such as 45 shows "下载中: 45%"; zero shows the
                            // plain downloading label.
                            if (taskInfo.downloadProgress > 0) {
                                // Show the download progress
                                downloadButton.setText("下载中: " + taskInfo.downloadProgress + "%");
                            } else {
                                // Display as downloading
                                downloadButton.setText("下载中");
                            }
                            break;
                        default:
                            // Unknown status, show the initial label
                            downloadButton.setText("点击下载");
                            break;
                    }
                }
                downloadButton.setEnabled(true); // Enable the button to perform actions
            } else {
                // No CPD task, the reward video flow is used
                if (isInstalled) {
                    // The application is already installed
                    downloadButton.setText("点击启动");
                    downloadButton.setEnabled(true); // Enable the button to perform actions
                } else {
                    // The button loads the video advertisement
                    downloadButton.setText("观看广告");
                    downloadButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Static and reading activity.taskInfo, so taskInfo must be non-null; the Downloader reports
     * through a CpdUpdateListener bound to the activity.
     */
    public static void downloadApk(LYCpdTaskActivity activity) {
        Downloader downloader = new Downloader(activity.appContext);
        downloader.listener = new CpdUpdateListener(activity);
        downloader.url = activity.taskInfo.download_url;
        try {
            downloader.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status is set to 0 after start, so a later click takes the downloading-toast branch
        // instead of starting another download.
        activity.taskInfo.status = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened at t and resumed at t+8000 gives a toast and clears the wait, so the app must be
        // opened again; at t+12000 the reward becomes ready.
        if (isAwaitingReturn) {
            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - openTime;
            if (timeDiff >= 10 * 1000) {
                isRewardReady = true;
                updateButtonText();
            } else {
                LYToastUtils.show(appContext, "打开时间不足10秒");
            }
            isAwaitingReturn = false; // Reset the state
        }
    }

    /**
     * Request code passed with the unknown-sources settings intent.
     */
    private static final int REQUEST_CODE_UNKNOWN_SOURCES = 1;

    public final void openUnknownSourcesSettings() {
        // The package: URI opens the unknown-sources setting for this app's own entry.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, REQUEST_CODE_UNKNOWN_SOURCES);
    }

    public void showInstallPermissionDialog(Context context) {
        // Only on API 30 and above is the dialog offered, and only while canRequestPackageInstalls
        // reports no install permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 或更高版本
            PackageManager pm = getPackageManager();
            if (!pm.canRequestPackageInstalls()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("安装权限");
                builder.setMessage("高于安卓版本11的系统首次安装应用会导致重启，为保障您能顺利拿到奖励，请提前授权'" + LYPackageUtils.getAppName(appContext, getPackageName()) + "'安装未知应用的权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到设置页面
                        openUnknownSourcesSettings();
                        // The 1-second delay lets the hint toast appear over the settings page
                        // once it has opened.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LYToastUtils.show(appContext, "'找到【" + LYPackageUtils.getAppName(appContext, getPackageName()) + "】并允许安装未知来源", Toast.LENGTH_LONG);
                            }
                        }, 1000);

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户取消了操作
                    }
                });
                // Back and outside taps cannot close the dialog, so the user has to pick one of
                // its two buttons.
                builder.setCancelable(false); // Make the dialog non-cancelable
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

}
