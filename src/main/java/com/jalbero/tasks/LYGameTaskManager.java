/*
 * Central singleton of a reward-task and ad SDK. It holds the shared state that its many dialogs
 * and requests read: user info, task maps keyed by task type, withdrawal amount lists, sign-in
 * data, server time and offline time. init must run first: it builds or reuses the static
 * instance, checks the params, registers the power, package-install and task-count receivers,
 * starts a one-second timer and syncs server time before restoring offline time. Task commits
 * build a transaction id from a prefix, a timestamp and the user id, hand off to LYTaskUtils,
 * RewardVideoUtils or NewCommitUtils, and report through the caller's callbacks. destroy clears
 * the shared state and unregisters the receivers.
 */
package com.jalbero.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdPreloadUtils;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYAesUtils;
import com.jalbero.base.utils.LYBase64;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYFormatUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.ads.WakeupAdInfo;
import com.jalbero.tasks.config.LYSdkPage;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.dialog.HealthTipsDialog;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.LYPermissionGuideDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.floatball.FloatBallManager;
import com.jalbero.tasks.impl.OnActivityActiveListener;
import com.jalbero.tasks.impl.OnCallback;
import com.jalbero.tasks.impl.OnCoinCallback;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.impl.OnMoneyTaskCallback;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.impl.OnResultCallback2;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.IGameUser;
import com.jalbero.tasks.model.LYAmountInfo;
import com.jalbero.tasks.model.LYContinousSignInfo;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYNewUserTaskProgress;
import com.jalbero.tasks.model.LYSignList;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskCount;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.model.MainTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.task.RewardVideoUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.jalbero.tasks.utils.NewCommitUtils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import miveren.callback.Callback;
import miveren.dialog.BankDialog;
import miveren.dialog.BindWeChatDialog;
import miveren.dialog.CoinRewardDialog;
import miveren.dialog.CpdActiveDialog;
import miveren.dialog.CustomsPassDialog;
import miveren.dialog.DailySignDialog;
import miveren.dialog.DownloadHolder;
import miveren.dialog.GameSetupHelper;
import miveren.dialog.GuideHelper;
import miveren.dialog.H5TaskDialog;
import miveren.dialog.InviteDialog;
import miveren.dialog.LevelInstructionDialog;
import miveren.dialog.LotteryDialog;
import miveren.dialog.LuckyRewardDialog;
import miveren.dialog.MainTaskDialog;
import miveren.dialog.NextLevelDialog;
import miveren.dialog.PassAwardDialog;
import miveren.dialog.ReasonAdapter;
import miveren.dialog.RecordingVideoDialog;
import miveren.dialog.RewardResultDialog;
import miveren.dialog.RewardTaskPanel;
import miveren.dialog.SettingDialog;
import miveren.dialog.SignInDialog;
import miveren.dialog.SignCalendarDialog;
import miveren.dialog.SurpriseAdListener;
import miveren.dialog.SurpriseRedPacketDialog;
import miveren.dialog.TaskCenterDialog;
import miveren.dialog.TaskItemClickListener;
import miveren.dialog.TaskNavigator;
import miveren.dialog.TaskUnlockDialog;
import miveren.dialog.UnlockWithdrawDialog;
import miveren.dialog.UpdateDialog;
import miveren.dialog.UserDialog;
import miveren.dialog.VideoCoinAwardDialog;
import miveren.dialog.WebPageDialog;
import miveren.dialog.WelcomeDialog;
import miveren.dialog.WelfareDialog;
import miveren.dialog.WithdrawChoiceDialog;
import miveren.dialog.WithdrawDialog;
import miveren.dialog.WithdrawGuideDialog;
import miveren.dialog.WithdrawInstructionsDialog;
import miveren.dialog.WithdrawPanel;
import miveren.helper.CheatChecker;
import miveren.helper.ResourceUtils;
import miveren.helper.WebTimeSync;
import miveren.listener.TaskAdReportListener;
import miveren.listener.TaskDownloadListener;
import miveren.log.UiHelper;
import miveren.request.AdReportRequest;
import miveren.request.BaseRequest;
import miveren.request.CommitContinousSignRequest;
import miveren.request.ContinousSignRequest;
import miveren.request.GetMainTaskListRequest;
import miveren.request.SignTaskListRequest;
import miveren.request.SubmitGameDataRequest;
import miveren.request.TaskListRequest;
import miveren.request.VipTaskInfoRequest;
import miveren.response.MainTaskListResponse;
import miveren.response.SignDayListResponse;
import miveren.response.VipTaskResponse;
import miveren.task.WakeUpUtils;
import miveren.update.AppUpdateRunnable;
import miveren.update.AppUpdateTask;

public final class LYGameTaskManager {
    /**
     * Set only by init and cleared by destroy, so getInstance returns null before the first init
     * and after destroy. Most instance and static helpers here call getInstance() without checking
     * for null, so they need a live instance.
     */
    public static LYGameTaskManager instance;
    /**
     * Public and mutable, so callers can replace the page addresses before showPrivacy or
     * showProtocol open them in a WebPageDialog.
     */
    public static String privacyUrl = "http://www.sdk-host.example/privacy.html";
    public static String protocolUrl = "http://www.sdk-host.example/user.html";
    /**
     * Created lazily by addTaskCountUpdateCallBack and set back to null by destroy. The receivers
     * below check for null before they iterate.
     */
    public List<OnTaskCountUpdateCallBack> taskCountCallbacks = null;
    /**
     * Cache that getGameDataHashMap fills again from the decrypted user game data on every call.
     * Callers receive this same map object, not a copy.
     */
    public final HashMap<String, String> gameDataMap = new HashMap<>();
    public final List<LYTaskInfo> h5TaskList = new ArrayList<>();
    public final List<LYGameAmountInfo> gameAmountList = new ArrayList<>();
    public final List<LYAmountInfo> amountList = new ArrayList<>();
    public final List<WakeupAdInfo> downloadList = new ArrayList<>();
    /**
     * Main task map keyed by task type. commitTask and getTaskCount look here first, then fall
     * back to noviceTaskCountMap. This class only reads and clears the five task maps; their
     * contents come from callers that use the getters.
     */
    public final HashMap<Integer, LYTaskInfo> taskInfoMaps = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> noviceTaskCountMap = new HashMap<>();
    /**
     * Looked up first by commitOtherTask and commitAchievementTask, before extraTaskMap and
     * loopTaskCountMap. getDailyTaskMap returns this same map object.
     */
    public final HashMap<Integer, LYTaskInfo> otherTaskMap = new HashMap<>();
    /**
     * Holds the loop tasks 4001 to 4004. Each entry carries achievement_info target and reward
     * lists, and getLoopTaskList expands them into stages.
     */
    public final HashMap<Integer, LYTaskInfo> loopTaskCountMap = new HashMap<>();
    /**
     * getExtraTaskMap and getAchievementTaskMap both return this same map.
     */
    public final HashMap<Integer, LYTaskInfo> extraTaskMap = new HashMap<>();
    public final Context appContext;
    public Activity activity;
    /**
     * Server time in milliseconds. A value of 0 means not yet synced. init resets it to 0 before
     * the sync, and the timer adds 1000 per tick only while it is above 0, so an unsynced value is
     * never advanced.
     */
    public long webTime;
    public boolean resumed;
    /**
     * Wall-clock time of the last onResume. onPause uses it for health time, then sets it back to
     * 0 so a second pause adds nothing.
     */
    public long resumeTime;
    public OnInitCallback initCallback;
    public LYSdkParams sdkParams;
    public OnActivityActiveListener activeListener;
    /**
     * Seconds spent offline, computed by restoreOfflineTime and handed out once by
     * getOfflineSecondTime.
     */
    public long offlineSecondTime;
    public Disposable timerDisposable;
    public FloatBallManager floatBallManager;
    public MainTaskInfo mainTaskInfo;
    public LYVipTaskInfo vipTaskInfo;
    public LYVipTaskInfo vipTaskProgress;
    /**
     * Starts at -1 and becomes 1 only when the constructor gets past every params check and
     * registration. isRecycle treats -1 as not usable.
     */
    public int state = -1;
    /**
     * -1 means no sound is loaded. playSound returns early in that case, and releaseSound puts it
     * back to -1.
     */
    public int soundId = -1;
    /**
     * 更新任务次数
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    UiHelper.logDebug("action: ", action, "LYGameTaskManager");
                }
                if ("UPDATE_TASK_COUNT".equals(action)) {
                    // Reads the field once into a local, so the null check and the loop use the
                    // same list reference even if destroy sets the field to null in between.
                    List<OnTaskCountUpdateCallBack> callBacks = taskCountCallbacks;
                    if (callBacks != null) {
                        for (OnTaskCountUpdateCallBack callBack : callBacks) {
                            callBack.update();
                        }
                    }
                }
            }
        }
    };
    /**
     * Records charging state for CheatChecker. Explicit connect and disconnect actions set it
     * directly. For a battery-changed broadcast, the EXTRA_STATUS value counts as connected when
     * it is CHARGING or FULL, and as disconnected otherwise, including a missing extra (-1).
     */
    public BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                LYLog.d("LYGameTaskManager", "action:" + action);
                if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                    CheatChecker.setPowerConnected(context, true);
                } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                    CheatChecker.setPowerConnected(context, false);
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    LYLog.d("LYGameTaskManager", "batteryStatus: " + batteryStatus);
                    if (BatteryManager.BATTERY_STATUS_CHARGING == batteryStatus
                            || BatteryManager.BATTERY_STATUS_FULL == batteryStatus) {
                        CheatChecker.setPowerConnected(context, true);
                    } else {
                        CheatChecker.setPowerConnected(context, false);
                    }
                }
            }
        }
    };
    /**
     * On each package install it notifies the task-count callbacks of the package name. If an ad
     * click is pending (adPlatform and adType were stored by reportAdEventFull with report type
     * 2), it also opens the app, reports an install (type 3) and records the package in the
     * third_wake_ad table.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    LYLog.i("LYGameTaskManager", "action: " + action);
                }
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // An install broadcast carries a URI such as "package:com.example.game". Its
                    // scheme-specific part gives "com.example.game".
                    String pkgName = URI.create(intent.getDataString()).getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(pkgName)) {
                        List<OnTaskCountUpdateCallBack> callBacks = taskCountCallbacks;
                        if (callBacks != null) {
                            for (OnTaskCountUpdateCallBack callBack : callBacks) {
                                callBack.install(pkgName);
                            }
                        }
                        // Both fields are set only by a click report, so an install with no
                        // preceding rewarded, cpd or voice ad click is only passed to the
                        // callbacks.
                        if (!TextUtils.isEmpty(adPlatform) && !TextUtils.isEmpty(adType)) {
                            LYPackageUtils.openApp(appContext, pkgName);
                            UiHelper.logAppended(new StringBuilder().append("onAdReport: adPlatform=")
                                    .append(adPlatform).append("|adType=")
                                    .append(adType).append("|reportType=")
                                    .append(3).append("|packageName="), pkgName, "LYGameTaskManager");
                            reportAdEvent(adPlatform, adType, 3);
                            // Clearing the pending click means only the first install after a
                            // click is reported and stored. Later installs need a new click.
                            adPlatform = null;
                            adType = null;
                            // 记录已安装的三方唤醒广告
                            Context dbContext = appContext;
                            LYLog.d("ThirdAdWakeUpDBUtils", "addThirdWakeUpAd: " + pkgName);
                            // The host app's own package is never stored as a wake-up ad.
                            if (!pkgName.equals(dbContext.getPackageName())) {
                                SQLiteDatabase database = null;
                                Cursor cursor = null;
                                try {
                                    database = WakeUpUtils.getRetainedAdDb(dbContext);
                                    // Inserts only when no row exists yet for the package, so each
                                    // package gets one row. The row stores the current server time
                                    // (0 if it has not synced) as install time and status 0.
                                    cursor = database.rawQuery("select * from third_wake_ad where packageName=?",
                                            new String[]{pkgName});
                                    if (cursor == null || cursor.getCount() == 0) {
                                        database.execSQL("insert into third_wake_ad (packageName,installTime,status) values(?,?,?)",
                                                new Object[]{pkgName,
                                                        Long.valueOf(LYGameTaskManager.getInstance().webTime),
                                                        Integer.valueOf(0)});
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    if (database != null) {
                                        database.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Filled by requestSignList. On failure it holds an empty LYSignList rather than null.
     */
    public LYSignList signList;
    public List<LYContinousSignInfo> continousSignList;
    /**
     * Ad transaction id from the latest reportAdEventFull call that had a non-empty id. A click
     * report saves the previous value under "gv_t_id" before this field changes.
     */
    public String transId;
    public String adPlatform;
    public LYSignTaskGroup signTaskGroup;
    /**
     * Cached by getNextVideoTime, which also persists it under "next_Video_time".
     */
    public long nextVideoTime;
    public String adType;
    /**
     * Default WebView user agent, read once in the constructor and also saved to config under
     * "userAgent".
     */
    public String userAgent;
    public LYUserInfo userInfo = new LYUserInfo();
    public SoundPool soundPool;

    /**
     * Checks params in a fixed order: params present, appId, then both WeChat ids. The first
     * failure reports code 500 through the callback and returns early, leaving the receivers
     * unregistered, the timer stopped and state at -1. Only a constructor that passes all checks
     * reaches state = 1.
     */
    public LYGameTaskManager(Context context, LYSdkParams params, OnInitCallback callback) {
        this.appContext = context.getApplicationContext();
        this.initCallback = callback;
        this.sdkParams = params;
        if (params == null) {
            LYLog.e("LYGameTaskManager", "SdkParams is null");
            callback.onError(500, "SdkParams is null");
            return;
        }
        if (TextUtils.isEmpty(params.appId)) {
            LYLog.e("LYGameTaskManager", "SdkParams appId not found");
            callback.onError(500, "SdkParams appId not found");
            return;
        }
        if (TextUtils.isEmpty(params.wxAppId)
                || TextUtils.isEmpty(params.wxSecretId)) {
            LYLog.e("LYGameTaskManager", "SdkParams wxAppId or wxSecretId not found");
            callback.onError(500, "SdkParams wxAppId or wxSecretId not found");
            return;
        }
        // Called with the application context and an empty string before any receiver is
        // registered.
        EncrypUtils.checkSign(appContext, "");
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // 取消注册
        try {
            appContext.unregisterReceiver(powerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appContext.registerReceiver(powerReceiver, ifilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 注册安装广播
        IntentFilter ifilter2 = new IntentFilter();
        ifilter2.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a "package:" data URI, so the filter must declare that
        // scheme or it never matches.
        ifilter2.addDataScheme("package");
        // 取消注册
        try {
            appContext.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appContext.registerReceiver(packageReceiver, ifilter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("UPDATE_TASK_COUNT");
        try {
            appContext.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appContext.registerReceiver(updateReceiver, updateFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A throwaway WebView is created only to read the platform's default user agent
            // string. Any failure, such as a missing WebView provider, is caught and leaves
            // userAgent null.
            WebView webView = new WebView(appContext);
            webView.layout(0, 0, 0, 0);
            userAgent = webView.getSettings().getUserAgentString();
            LYConfigUtils.setString(appContext, "userAgent", userAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the one-second loop before marking the instance usable.
        registerTimer();
        state = 1;
    }

    /**
     * 检查版本更新
     */
    public static void checkAppUpdate(Context context, boolean isInstall) {
        // Runs the update check on a new plain thread. isInstall is passed to the task as given.
        AppUpdateTask appUpdate = new AppUpdateTask(context);
        appUpdate.isInstall = isInstall;
        new Thread(new AppUpdateRunnable(appUpdate)).start();
    }

    /**
     * 视频币转人民币
     */
    public static float coinChangeYuan(int amount) {
        // Divides coins by the user's coinRate as float and rounds through LYFormatUtils. For
        // example, 3000 coins at a rate of 10000 gives 0.3.
        return LYFormatUtils.formatFloatRound(amount * 1.0f / getInstance().getUserInfo().coinRate);
    }

    /**
     * Resolves the task info for the type, then its put task id, and commits against the
     * application context. The chain reads the singleton, so it needs init.
     */
    public static void commitAchievementTask(LYTaskCommitUtils.TaskType taskType) {
        LYTaskCommitUtils.getInstance().getTaskInfo(taskType)
                .getPutTaskId(taskType)
                .commintTask(getInstance().appContext);
    }

    /**
     * 解密并解析已登录用户的游戏数据
     *
     * @return 返回解析完成的 HashMap 对象
     */
    private HashMap<String, String> getGameData() {
        // Returns data only for a logged-in user with non-empty game_info. That string is
        // AES-decrypted and each top-level JSON key is copied as a string through optString. A
        // JSON parse error, a logged-out user or empty data all return an empty map, never null.
        if (getInstance().getUserInfo().isLogin) {
            String gameInfo = getInstance().getUserInfo().game_info;
            if (!TextUtils.isEmpty(gameInfo)) {
                String jsonString = LYAesUtils.decrypt(gameInfo);
                try {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject object = new JSONObject(jsonString);
                    Iterator<String> iterator = object.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        map.put(key, object.optString(key));
                    }
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return new HashMap<>();
    }

    public static LYGameTaskManager getInstance() {
        return instance;
    }

    public static long getWebTime() {
        if (getInstance() != null) {
            return getInstance().webTime;
        }
        return 0;
    }

    /**
     * 初始化SDK
     *
     * @param context  上下文
     * @param params   SDK参数
     * @param callback 初始化回调
     */
    public static synchronized void init(final Context context, LYSdkParams params, OnInitCallback callback) {
        if (instance == null) {
            instance = new LYGameTaskManager(context, params, callback);
        } else {
            instance.registerTimer();
        }
        instance.setSdkParams(params);
        instance.setInitCallback(callback);

        // sdkParams is checked again because the constructor can finish early with params that
        // failed validation, and init still continues to this point.
        if (instance.sdkParams != null && !TextUtils.isEmpty(instance.sdkParams.appId)) {
            LYAdManagerFactory.getInstance(instance.appContext, instance.sdkParams.appId,
                    instance.sdkParams.channel, LYLog.EnableLog).init();
            if (LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setLYTTAppDownloadListener(new TaskDownloadListener(instance));
                LYAdManagerFactory.getLYAdManager().setLYAdReportListener(new TaskAdReportListener(instance));
                if (!TextUtils.isEmpty(instance.sdkParams.oaid)) {
                    LYAdManagerFactory.getLYAdManager().setOaid(instance.sdkParams.oaid);
                }
            }
        } else {
            Log.e("LYGameTaskManager", "SDK params appId not found");
        }

        if (instance.sdkParams != null && !TextUtils.isEmpty(instance.sdkParams.soundPath)) {
            // The pool allows up to 10 parallel streams. If the asset cannot be opened, the
            // IOException is caught and soundId stays -1, so playSound does nothing.
            SoundPool pool = instance.soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            try {
                instance.soundId = pool.load(instance.getAppContext().getAssets().openFd(instance.sdkParams.soundPath), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Restores the login from the cached token before the server-time sync starts.
        LYUserCacheUtils.loginWithCachedToken(context);
        OnSucceedListener listener = new OnSucceedListener() {
            @Override
            public void onSucceed() {
                // Runs only after WebTimeSync reports success, so restoreOfflineTime can measure
                // offline time against server time instead of device time. A failed sync skips
                // these steps silently.
                GameSetupHelper.init(context);
                instance.restoreOfflineTime();
                getInstance().refreshFloatBall();
            }

            @Override
            public void onError(String errorMsg) {
            }
        };
        // Resetting to 0 stops the timer from advancing an old value until the sync supplies a
        // fresh one. The immediate refresh pushes the 0 to the ad manager.
        getInstance().webTime = 0;
        getInstance().refreshFloatBall();
        LYRxJavaUtil.run(new WebTimeSync(listener));
    }

    /**
     * True when init never ran, destroy has run, or the constructor stopped at a failed params
     * check (state still -1).
     */
    public static boolean isRecycle() {
        if (instance == null) {
            return true;
        }
        if (instance.state != -1) {
            return false;
        }
        return true;
    }

    /**
     * 是否启用调试
     *
     * @param isDebug true 打开调试
     */
    public static void setDebug(boolean isDebug) {
        LYLog.EnableLog = isDebug;
    }

    public static void showPrivacy(Context context) {
        WebPageDialog.show(context, "隐私政策", privacyUrl);
    }

    public static void showProtocol(final Context context) {
        WebPageDialog.show(context, "用户协议", protocolUrl);
    }

    /**
     * 注册定时器
     */
    public final void registerTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            LYLog.d("LYGameTaskManager", "计时器运行中，无需重启");
            return;
        }
        LYLog.d("LYGameTaskManager", "注册计时器");
        timerDisposable = LYRxJavaUtil.loop(1000, new LYRxJavaUtil.OnRxLoopListener() {
            @Override
            public Boolean takeWhile() {
                return true;
            }

            @Override
            public void onExecute() {
                if (getInstance() != null && getInstance().webTime > 0) {
                    getInstance().webTime += 1000;
                }
                if (getInstance() != null) {
                    getInstance().refreshFloatBall();
                }
            }

            @Override
            public void onFinish() {
                LYLog.d("LYGameTaskManager", "registerTimer onFinish");
            }

            @Override
            public void onError(Throwable e) {
                LYLog.d("LYGameTaskManager", UiHelper.newBuilder("registerTimer onError: ")
                        .append(e.getMessage())
                        .toString());
            }
        });
    }

    /**
     * Releases the pool and sets soundId back to -1, so later playSound calls return early instead
     * of using a released pool.
     */
    public void releaseSound() {
        if (soundPool != null) {
            soundPool.stop(1);
            soundPool.release();
            soundPool = null;
        }
        if (soundId != -1) {
            soundId = -1;
        }
    }

    /**
     * Called every timer tick. It redraws the float ball only when a manager was set, and keeps
     * the ad manager's clock equal to webTime.
     */
    public void refreshFloatBall() {
        if (floatBallManager != null) {
            floatBallManager.refreshIfVisible();
        }
        if (LYAdManagerFactory.getLYAdManager() != null) {
            LYAdManagerFactory.getLYAdManager().updateWebTime(webTime);
        }
    }

    /**
     * 显示用户信息界面
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void showUserDialog(final Context context, UserDialog.Callback callback) {
        LYBaseDialog oldDialog = UserDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        UserDialog.current = new UserDialog(context);
        UserDialog dialog = UserDialog.current;
        dialog.callback = callback;
        dialog.show();
    }

    /**
     * 添加任务数量更新回调
     *
     * @param taskCountCallBack 回调接口
     */
    public void addTaskCountUpdateCallBack(OnTaskCountUpdateCallBack taskCountCallBack) {
        if (taskCountCallbacks == null) {
            taskCountCallbacks = new ArrayList<>();
        }
        if (!taskCountCallbacks.contains(taskCountCallBack)) {
            taskCountCallbacks.add(taskCountCallBack);
        }
    }

    public HashMap<Integer, LYTaskInfo> getExtraTaskMap() {
        return extraTaskMap;
    }

    /** Daily tasks, 2001 to 2016. */
    public HashMap<Integer, LYTaskInfo> getDailyTaskMap() {
        return otherTaskMap;
    }

    /** Achievement tasks, 3001 to 3011. */
    public HashMap<Integer, LYTaskInfo> getAchievementTaskMap() {
        return extraTaskMap;
    }

    /**
     * 显示提现说明界面
     *
     * @param context 上下文
     */
    public void showRightsDescriptionDialog(Context context) {
        LYBaseDialog oldDialog = WithdrawInstructionsDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        WithdrawInstructionsDialog.current = new WithdrawInstructionsDialog(context);
        WithdrawInstructionsDialog.current.show();
    }

    /**
     * 清除离线时间
     */
    public void cleanOfflineTime() {
        // Writes 0, which restoreOfflineTime treats as "no offline start recorded", so the next
        // restore yields 0 seconds.
        LYLog.d("LYGameTaskManager", "cleanOfflineTime");
        LYConfigUtils.setLong(appContext, "offline_time", 0L);
    }

    /**
     * 置空用户信息
     */
    public void cleanUserInfo() {
        // Replaces the user object instead of clearing fields, so any holder of the old LYUserInfo
        // keeps its values. The stored token and cached user info are blanked so the next launch
        // has no cached login.
        userInfo = new LYUserInfo();
        userInfo.isLogout = true;
        LYConfigUtils.setString(appContext, "user_token", "");
        LYLog.d("UserCacheUtils", "cleanUserInfo");
        LYConfigUtils.setString(appContext, "sdk_user_info", "");
    }

    /**
     * 提交自定义任务
     */
    public void commitCustomTask(Context context, int taskId, final OnResultCallback2 listener) {
        String transId = UiHelper.md5Appended(UiHelper.newBuilder("custom_")
                .append(System.currentTimeMillis()), getInstance().getUserInfo().user_id);
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        taskUtils.commitTaskWithAmount(taskId, transId, 0, new LYTaskUtils.CommitCallback() {
            @Override
            public void onSuccess(int taskId, int taskAmount, int videoAmount) {
                if (listener != null) {
                    listener.onResult(taskId, taskAmount, videoAmount);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * 提交其他任务
     */
    public void commitOtherTask(Context context, int taskId, final OnResultCallback listener) {
        // Looks the task up in other, extra, then loop maps. If it is in none of them, nothing is
        // sent and the listener is not called.
        LYTaskInfo taskInfo = getOtherTaskMap().get(taskId);
        if (taskInfo == null) {
            taskInfo = getExtraTaskMap().get(taskId);
        }
        if (taskInfo == null) {
            taskInfo = getLoopTaskCountHashMap().get(taskId);
        }

        if (taskInfo != null) {
            String transId = UiHelper.md5Appended(UiHelper.newBuilder("other_task")
                    .append(taskId).append(System.currentTimeMillis()), getInstance().getUserInfo().user_id);
            LYTaskUtils taskUtils = new LYTaskUtils(context);
            taskUtils.commitAchievementTask(taskInfo.task_type, transId, new LYTaskUtils.AchievementCallback() {
                @Override
                public void onSuccess(int taskId, int taskAmount, int videoAmount) {
                    if (listener != null) {
                        listener.onResult(taskAmount);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            });
        }
    }

    /**
     * 提交任务，成功后显示奖励结果
     */
    public void commitTask(final Activity activity, int taskType, boolean isReward, final OnSucceedListener listener) {
        LYTaskInfo taskInfo = getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            if (taskInfo.count >= taskInfo.max) {
                if (listener != null) {
                    listener.onError("任务完成，去做更多任务解锁更多提现");
                }
                return;
            }
            if (isReward) {
                RewardVideoUtils rewardVideoUtils = new RewardVideoUtils(activity);
                rewardVideoUtils.loadAndShowRewardVideo(taskType, true, true, listener);
            } else {
                String transId = UiHelper.md5Appended(UiHelper.newBuilder("task_")
                        .append(taskType).append(System.currentTimeMillis()), getInstance().getUserInfo().user_id);
                LYTaskUtils taskUtils = new LYTaskUtils(activity);
                taskUtils.commitTaskWithAmount(taskType, transId, 0, new LYTaskUtils.CommitCallback() {
                    @Override
                    public void onSuccess(int taskId, int taskAmount, int videoAmount) {
                        // isAdShow is false here, unlike the three-argument showRewardResult
                        // overload used by redPacketsGroupRequest.
                        getInstance().showRewardResult(activity, taskAmount, videoAmount, false);
                        if (listener != null) {
                            listener.onSucceed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LYToastUtils.show(activity, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
            }
        } else {
            if (listener != null) {
                listener.onError("任务获取失败");
            }
        }
    }

    /**
     * 获取当前App的AppId
     *
     * @return 返回App的AppId
     */
    public String getAppId() {
        if (sdkParams != null) {
            return sdkParams.appId;
        }

        return "";
    }

    /**
     * 资源释放
     */
    public void destroy() {
        resetOfflineTime();
        instance = null;
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (taskCountCallbacks != null) {
            taskCountCallbacks.clear();
            taskCountCallbacks = null;
        }
        if (signTaskGroup != null) {
            signTaskGroup = null;
        }

        h5TaskList.clear();
        gameAmountList.clear();

        amountList.clear();
        gameDataMap.clear();
        taskInfoMaps.clear();
        noviceTaskCountMap.clear();
        otherTaskMap.clear();
        extraTaskMap.clear();
        loopTaskCountMap.clear();

        if (powerReceiver != null) {
            try {
                appContext.unregisterReceiver(powerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (packageReceiver != null) {
            try {
                appContext.unregisterReceiver(packageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (updateReceiver != null) {
            try {
                appContext.unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseSound();
    }

    /**
     * 显示等级说明界面
     *
     * @param context 上下文
     */
    public void showLevelDescriptionDialog(Context context) {
        LYBaseDialog oldDialog = LevelInstructionDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        LevelInstructionDialog.current = new LevelInstructionDialog(context);
        LevelInstructionDialog.current.show();
    }

    public Context getAppContext() {
        return appContext;
    }

    public List<LYContinousSignInfo> getContinousSignList() {
        return continousSignList;
    }

    public String getChannel() {
        if (sdkParams != null) {
            return sdkParams.channel;
        }
        return "default";
    }

    public List<WakeupAdInfo> getDownloadList() {
        return downloadList;
    }

    /**
     * getGameData never returns null, so the cache is always replaced with the latest decrypted
     * data, or emptied when there is none.
     */
    public HashMap<String, String> getGameDataHashMap() {
        HashMap<String, String> gameDataHashMap = getGameData();
        if (gameDataHashMap != null) {
            gameDataMap.clear();
            gameDataMap.putAll(gameDataHashMap);
        }
        return gameDataMap;
    }

    public IGameUser getGameUserInfo() {
        if (userInfo == null) {
            userInfo = new LYUserInfo();
        }
        return userInfo;
    }

    public HashMap<Integer, LYTaskInfo> getLoopTaskCountHashMap() {
        return loopTaskCountMap;
    }

    /**
     * Expands loop tasks 4001 to 4004 into stages, round by round: round n takes the nth target
     * and reward of each type still listed. A type drops out when it is missing, lacks
     * achievement_info or has run out of targets, and the loop ends when none remain. Only stages
     * with status 0 are returned, in round-major order.
     */
    public List<LYTaskInfo> getLoopTaskList() {
        ArrayList<LYTaskInfo> taskInfos = new ArrayList<>();

        ArrayList<Integer> taskTypeLists = new ArrayList<>();
        for (int i = 4001; i <= 4004; i++) {
            taskTypeLists.add(i);
        }
        int count = 0;
        while (taskTypeLists.size() != 0) {
            for (int i = 0; i < taskTypeLists.size(); i++) {
                LYTaskInfo taskCount = loopTaskCountMap.get(taskTypeLists.get(i));
                if (taskCount != null && taskCount.achievement_info != null) {
                    // Removing at i and stepping i back keeps the index on the next element, so no
                    // type is skipped after a removal.
                    if (taskCount.achievement_info.target.size() <= count) {
                        taskTypeLists.remove(i);
                        i--;
                        continue;
                    }
                    int taskType = taskTypeLists.get(i);
                    int max = taskCount.achievement_info.target.get(count);
                    LYTaskInfo subTask = new LYTaskInfo();
                    subTask.task_type = taskType;
                    subTask.max = max;
                    subTask.count = taskCount.count;
                    if (subTask.count > subTask.max) {
                        subTask.count = subTask.max;
                    }
                    subTask.reward = taskCount.achievement_info.reward.get(count);
                    // Compares the task's current max with this stage's target. A current max
                    // above the target means the stage is passed (1), a current max below it means
                    // it is not reached yet (0), and equal means this is the active stage, which
                    // takes the task's own status. For example, targets [10, 30], max 30, count
                    // 12: stage 10 is 1 and dropped, and stage 30 keeps the task status with count
                    // 12.
                    if (taskCount.max > subTask.max) {
                        subTask.task_status = 1;
                    } else if (taskCount.max < subTask.max) {
                        subTask.task_status = 0;
                    } else {
                        subTask.task_status = taskCount.task_status;
                    }
                    // 视频数量
                    if (taskType == 4001) {
                        if ((subTask.max - subTask.count) > 0) {
                            subTask.task_name = UiHelper.newBuilder("再看")
                                    .append(subTask.max - subTask.count)
                                    .append("个视频")
                                    .toString();
                        } else {
                            subTask.task_name = "可提现";
                        }
                    } else {
                        subTask.task_name = taskCount.task_name.replace("$count$", String.valueOf(subTask.max));
                    }
                    if (subTask.task_status == 0) {
                        taskInfos.add(subTask);
                    }
                    LYLog.d("LYGameTaskManager", subTask.task_name + "_" + subTask.count + "/" + subTask.max + "_" + subTask.reward);
                } else {
                    taskTypeLists.remove(i);
                    i--;
                }
            }
            count++;
        }

        return taskInfos;
    }

    public LYSdkParams getLySdkParams() {
        return sdkParams;
    }

    /**
     * Needs sdkParams. In model version 2 the required coin is taken from videoCoin at index size
     * minus max. For example, videoCoin [100, 300, 600] with max 2 gives index 1, so 300 coins are
     * needed, and a user holding 250 sees "还需50视频币" with type 1. It returns null when no default
     * amount exists.
     */
    public LYNewUserTaskProgress getNewUserTaskProgress() {
        if (sdkParams.sdkModelVersion == 2) {
            LYGameAmountInfo amount = getDefaultGameAmountInfo();
            if (amount != null) {
                int wantCoin;
                int index = amount.videoCoin.size() - amount.max;
                LYNewUserTaskProgress progress = new LYNewUserTaskProgress();
                wantCoin = amount.videoCoin.get(index);

                if (userInfo.video_coin >= wantCoin) {
                    progress.desc = "当前可提现";
                    progress.type = 2;
                } else {
                    progress.desc = UiHelper.newBuilder("还需")
                            .append(wantCoin - userInfo.video_coin)
                            .append("视频币")
                            .toString();
                    progress.type = 1;
                }
                progress.reward = UiHelper.appendTwo(new StringBuilder(), amount.money, "元");
                return progress;
            }
        } else {
            // In other model versions it counts down to the next midnight (device time zone) from
            // server time: it adds one day, zeroes the time fields and subtracts. At 22:30 server
            // time that is 5400 seconds, formatted by LYDateUtils.parseSecond.
            long serverTime = getWebTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(serverTime + 1000 * 60 * 60 * 24);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            long cutdownTime = calendar.getTimeInMillis() - serverTime;
            String desc = LYDateUtils.parseSecond(cutdownTime / 1000);
            LYNewUserTaskProgress progress = new LYNewUserTaskProgress();
            progress.type = 1;
            progress.desc = "限时福利";
            progress.reward = desc;
            return progress;
        }
        return null;
    }

    public HashMap<Integer, LYTaskInfo> getNoviceTaskCountHashMap() {
        return noviceTaskCountMap;
    }

    /**
     * 获取并清零离线时间
     *
     * @return 返回离线时间秒
     */
    public long getOfflineSecondTime() {
        // A second call before the next restoreOfflineTime returns 0.
        long offlineTime = offlineSecondTime;
        offlineSecondTime = 0;
        return offlineTime;
    }

    /**
     * 获取指定任务的数量，最大任务数量等信息
     *
     * @param taskType 任务类型， 在sdk选定的任务类型里选择一个任务类型即可
     * @return 返回任务数量信息的类实例
     */
    public LYTaskCount getTaskCount(final int taskType) {
        LYTaskInfo taskInfo = getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            LYTaskCount taskCount = new LYTaskCount();
            taskCount.task_type = taskInfo.task_type;
            taskCount.task_name = taskInfo.task_name;
            taskCount.task_desc = taskInfo.task_desc;
            taskCount.count = taskInfo.count;
            taskCount.max = taskInfo.max;
            taskCount.icon = taskInfo.icon;
            taskCount.reward = taskInfo.reward;
            return taskCount;
        }
        return null;
    }

    public HashMap<Integer, LYTaskInfo> getTaskInfoMaps() {
        return taskInfoMaps;
    }

    /**
     * 普通任务领取奖励
     *
     * @param context  上下文
     * @param taskType 任务id
     * @param tag      任务唯一标识
     * @param listener 结果回调
     */
    public void getTaskReward(final Context context, int taskType, String tag, final OnResultCallback listener) {
        // The transaction id is built from tag, task type and the current millis, with the user id
        // appended, so repeated claims of one task produce different ids.
        String transId = UiHelper.md5Appended(UiHelper.newBuilder(tag).append(taskType)
                .append(System.currentTimeMillis()), getInstance().getUserInfo().user_id);
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        taskUtils.getDailyTaskReward(taskType, transId, new LYTaskUtils.DailyRewardCallback() {
            @Override
            public void onSuccess(int result, int taskAmount, int videoAmount) {
                if (listener != null) {
                    listener.onResult(taskAmount);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * Returns the first entry in list order that still has withdrawals left (max > 0) and is not
     * special, or null.
     */
    public LYGameAmountInfo getNormalGameAmountInfo() {
        for (LYGameAmountInfo gameAmount : gameAmountList) {
            if (gameAmount.max > 0) {
                if (gameAmount.is_special != 1) {
                    return gameAmount;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否存在未完成的H5任务
     *
     * @return true 存在
     */
    public boolean hasH5Task() {
        // True as soon as one non-null H5 task has count below max. Each entry is logged as it is
        // examined, up to the first unfinished one.
        if (h5TaskList.size() > 0) {
            for (LYTaskInfo taskInfo : h5TaskList) {
                if (taskInfo != null) {
                    UiHelper.logAppended(UiHelper.newBuilder("hasH5Task: ")
                            .append(taskInfo.task_name).append("_"), taskInfo.url, "LYGameTaskManager");
                    if (taskInfo.max > taskInfo.count) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public HashMap<Integer, LYTaskInfo> getOtherTaskMap() {
        return otherTaskMap;
    }

    public boolean isHideRewardView() {
        return sdkParams != null && sdkParams.hideRewardView;
    }

    /**
     * Unlike getNormalGameAmountInfo, this keeps entries whose max is 0.
     */
    public List<LYGameAmountInfo> getNormalGameAmountList() {
        List<LYGameAmountInfo> list = new ArrayList<>();
        for (LYGameAmountInfo amountInfo : gameAmountList) {
            if (amountInfo.is_special != 1) {
                list.add(amountInfo);
            }
        }
        return list;
    }

    public List<LYTaskInfo> getH5TaskList() {
        return h5TaskList;
    }

    public LYVipTaskInfo getVipTaskInfo() {
        return vipTaskInfo;
    }

    public void loadAndShowRewardVideo(Activity activity, int taskType, boolean isTask, boolean didShow) {
        RewardVideoUtils rewardVideoUtils = new RewardVideoUtils(activity);
        rewardVideoUtils.loadAndShowRewardVideo(taskType, isTask, didShow, (OnSucceedListener) null);
    }

    public LYVipTaskInfo getVipTaskProgress() {
        return vipTaskProgress;
    }

    /**
     * 主页面打开时预加载广告，并在权限引导后显示对应页面
     *
     * @param context 上下文
     */
    public void mainPageOpened(final Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. It is also kept
        // in the activity field.
        activity = (Activity) context;
        Map<String, String> adunitList = new HashMap<>();
        // Preloads one ad unit for each of the five slot names before the permission guide
        // appears.
        adunitList.put("reward_video", AdSlotConfig.getAdId(context, "reward_video"));
        adunitList.put("splash", AdSlotConfig.getAdId(context, "splash"));
        adunitList.put("feeds", AdSlotConfig.getAdId(context, "feeds"));
        adunitList.put("full_chaping", AdSlotConfig.getAdId(context, "full_chaping"));
        adunitList.put("chaping", AdSlotConfig.getAdId(context, "chaping"));
        AdPreloadUtils.preloadAd((Activity) context, adunitList);

        LYPermissionGuideDialog.show(context, 1, new OnCallback() {
            @Override
            public void onCallBack() {
                // Runs after the permission guide closes. The new-user guide takes precedence.
                // Otherwise model version 3 opens RewardTaskPanel, version 2 opens WelcomeDialog
                // through showBankDialog, and any other version opens the main task page unless
                // the user info hides it.
                if (GuideHelper.isGuideNeeded()) {
                    GuideHelper.showGuide(context, 0);
                } else {
                    if (sdkParams.sdkModelVersion == 3) {
                        RewardTaskPanel.show(context, true);
                    } else if (sdkParams.sdkModelVersion == 2) {
                        getInstance().showBankDialog(context);
                    } else {
                        if (!userInfo.hide_main_view) {
                            getInstance().showMainTaskPage(context, true);
                        }
                    }
                }
            }
        });
    }

    public MainTaskInfo getMainTaskInfo() {
        return mainTaskInfo;
    }

    /**
     * Returns null only when user info exists but has no create_time. Otherwise it returns tasks
     * 3001, 3006 and 4001 as far as getTasksByIds finds them.
     */
    public List<LYTaskInfo> checkUserCreateTime() {
        if (userInfo != null && TextUtils.isEmpty(userInfo.create_time)) {
            return null;
        }
        return getTasksByIds(new String[]{"3001", "3006", "4001"});
    }

    /**
     * Stores the offline start so the next launch can compute offline seconds. Time since the last
     * resume is added to health time, and resumeTime is then zeroed so a repeated pause adds
     * nothing.
     */
    public void onPause() {
        resetOfflineTime();
        if (activeListener != null) {
            activeListener.onPause();
        }
        if (resumeTime > 0) {
            long healthTime = System.currentTimeMillis() - resumeTime;
            resumeTime = 0L;
            HealthTipsDialog.addHealthTime(appContext, healthTime);
        }
    }

    /**
     * Clears the stored offline start, since the app is active again. resumed is only ever set to
     * true here.
     */
    public void onResume() {
        cleanOfflineTime();
        resumed = true;
        if (activeListener != null) {
            activeListener.onResume();
        }
        resumeTime = System.currentTimeMillis();
    }

    public void openBank(Context context) {
        LYBaseDialog oldDialog = BankDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        BankDialog.current = new BankDialog(context);
        BankDialog.current.show();
    }

    /**
     * Opens only the first unfinished H5 task, then breaks. The dialog starts with that task's url
     * and title, and the url may be replaced with one read from a bundled config.
     */
    public void openH5Page(Context context) {
        if (h5TaskList.size() > 0) {
            for (LYTaskInfo taskInfo : h5TaskList) {
                if (taskInfo != null && taskInfo.max > taskInfo.count) {
                    UiHelper.logAppended(UiHelper.newBuilder("openH5Page: ")
                            .append(taskInfo.task_name).append("_"), taskInfo.url, "LYGameTaskManager");
                    String taskTitle = taskInfo.task_name;
                    String taskUrl = taskInfo.url;
                    LYBaseDialog oldDialog = H5TaskDialog.current;
                    if (oldDialog != null) {
                        oldDialog.dismiss();
                    }
                    H5TaskDialog.current = new H5TaskDialog(context);
                    H5TaskDialog.current.setTitle(taskTitle);
                    H5TaskDialog dialog = H5TaskDialog.current;
                    dialog.url = taskUrl;
                    // Defaults to 1, so the config is read unless a task named "砸蛋领红包" exists with
                    // max 0. With several such names, the last one wins.
                    int eggTaskMax = 1;
                    for (LYTaskInfo info : getInstance().getH5TaskList()) {
                        if (info.task_name.equals("砸蛋领红包")) {
                            eggTaskMax = info.max;
                        }
                    }
                    // 读取内置配置，按概率替换加载地址
                    if (eggTaskMax > 0) {
                        // Reads the raw resource, Base64-decodes it and reads the fields "url",
                        // "r1" and "r2". A JSON error is caught and leaves the dialog's defaults
                        // in place.
                        String encoded = ResourceUtils.readRaw(dialog.mContext, R.raw.hb);
                        if (!TextUtils.isEmpty(encoded)) {
                            String json = new String(LYBase64.decode(encoded, 0));
                            try {
                                JSONObject object = new JSONObject(json);
                                dialog.configUrl = object.optString("url");
                                dialog.firstRate = object.optInt("r1");
                                dialog.secondRate = object.optInt("r2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    String loadUrl;
                    // The config url is used with a probability of firstRate percent: nextInt(100)
                    // gives 0 to 99, so r1 = 30 accepts draws 0 to 29. It is never used when the
                    // main view is hidden, the url is empty or the rate is 0 or less. An empty
                    // loadUrl keeps the task's own url.
                    if (getInstance().getUserInfo().hide_main_view || TextUtils.isEmpty(dialog.configUrl)
                            || dialog.firstRate <= 0 || new Random().nextInt(100) >= dialog.firstRate) {
                        loadUrl = "";
                    } else {
                        dialog.usingConfigUrl = true;
                        loadUrl = dialog.configUrl;
                    }
                    if (!TextUtils.isEmpty(loadUrl)) {
                        dialog.url = loadUrl;
                    }
                    dialog.webView.loadUrl(dialog.url);
                    H5TaskDialog.current.show();
                    break;
                }
            }
        }
    }

    /**
     * Maps each page constant to one show method. BindWechat opens only when the user has no
     * openid, and an unmatched page does nothing.
     */
    public void openPage(Activity activity,
                         LYSdkPage sdkPage,
                         OnSucceedListener activePageCallback) {
        if (LYSdkPage.DailyTask == sdkPage) {
            showAchievement(activity, 2);
        } else if (LYSdkPage.SurpriseRedPacket == sdkPage) {
            showSurpriseRedPacket(activity, activePageCallback);
        } else if (LYSdkPage.BindWechat == sdkPage) {
            if (TextUtils.isEmpty(getUserInfo().openid)) {
                showBindingWeChat(activity);
            }
        } else if (LYSdkPage.WithdrawalsPage == sdkPage) {
            openWithdrawalsDialog(activity);
        } else if (LYSdkPage.WithdrawalsRecordPage == sdkPage) {
            showWithdrawDetail(activity);
        } else if (LYSdkPage.LotteryPage == sdkPage) {
            showDailyLottery(activity);
        } else if (LYSdkPage.DailySignPage == sdkPage) {
            showDailySignDialog(activity);
        } else if (LYSdkPage.MoneyTaskPage == sdkPage) {
            showMoneyTaskDialog(activity);
        } else if (LYSdkPage.FloatRedPacketPage == sdkPage) {
            showFloatRedPacketDialog(activity);
        } else if (LYSdkPage.H5Page == sdkPage) {
            openH5Page(activity);
        } else if (LYSdkPage.BankPage == sdkPage) {
            openBank(activity);
        }
    }

    public void openWithdrawalsDialog(Context context) {
        showWithdrawDialog(context, false, null);
    }

    /**
     * If the default amount still needs more coins than the user holds, it is returned at once.
     * Otherwise the candidates are the first normal entry plus every special entry in list order,
     * and the first one with max > 0 that needs more coins than the user holds is returned. For
     * example, with 500 coins, normal needing 300 and special needing 1000 with max 1, the special
     * entry is returned. It returns null when the user can afford them all.
     */
    public LYGameAmountInfo getVideoGameAmountInfo() {
        List<LYGameAmountInfo> amountInfos = new ArrayList<>();
        LYGameAmountInfo defaultAmount = getDefaultGameAmountInfo();
        if (defaultAmount != null) {
            if (defaultAmount.videoCoinNeed > getUserInfo().video_coin) {
                return defaultAmount;
            }
        }
        boolean normal = false;
        for (LYGameAmountInfo gameAmount : gameAmountList) {
            if (gameAmount.is_special != 1) {
                if (!normal) {
                    normal = true;
                    amountInfos.add(gameAmount);
                }
            } else {
                amountInfos.add(gameAmount);
            }
        }
        LYGameAmountInfo gameAmountInfo = null;
        for (LYGameAmountInfo amountInfo : amountInfos) {
            if (amountInfo.max > 0) {
                if (amountInfo.videoCoinNeed > getUserInfo().video_coin) {
                    gameAmountInfo = amountInfo;
                    break;
                }
            }
        }
        return gameAmountInfo;
    }

    public String getOaid() {
        if (sdkParams != null) {
            return sdkParams.oaid;
        }
        return "";
    }

    public OnInitCallback getInitCallback() {
        return initCallback;
    }

    /**
     * 普通任务提交
     *
     * @param context 上下文
     * @param taskId  任务id
     * @param tag     任务唯一标识
     */
    public void redPacketsGroupRequest(final Context context, final int taskId, String tag) {
        // md5WithTimestamp is given tag plus user id, so no separate timestamp is appended here.
        String transId = UiHelper.md5WithTimestamp(UiHelper.newBuilder(tag)
                .append(getInstance().getUserInfo().user_id));
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        taskUtils.commitTaskWithAmount(taskId, transId, 0, new LYTaskUtils.CommitCallback() {
            @Override
            public void onSuccess(int resultCode, int taskAmount, int videoAmount) {
                // After the reward dialog, some tasks trigger runTaskFifteen based on the count
                // stored in taskInfoMaps when the callback runs: 33 and 34 when count equals max,
                // 31 and 32 on every fifth completion, 37 and 43 on every second. For example,
                // task 32 with count 10 triggers, and count 0 never does.
                getInstance().showRewardResult(context, taskAmount, videoAmount);
                if (taskId == 33) {
                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(33);
                    if (taskInfo != null && taskInfo.count == taskInfo.max) {
                        WakeUpUtils.runTaskFifteen(context);
                    }
                } else if (taskId == 32) {
                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(32);
                    if (taskInfo != null && taskInfo.count > 0 && (taskInfo.count % 5) == 0) {
                        WakeUpUtils.runTaskFifteen(context);
                    }
                } else if (taskId == 31) {
                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(31);
                    if (taskInfo != null && taskInfo.count > 0 && (taskInfo.count % 5) == 0) {
                        WakeUpUtils.runTaskFifteen(context);
                    }
                } else if (taskId == 34) {
                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(34);
                    if (taskInfo != null && taskInfo.count == taskInfo.max) {
                        WakeUpUtils.runTaskFifteen(context);
                    }
                } else if (taskId == 37) {
                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(37);
                    if (taskInfo != null && taskInfo.count > 0 && (taskInfo.count % 2) == 0) {
                        WakeUpUtils.runTaskFifteen(context);
                    }
                } else if (taskId == 43) {
                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(43);
                    if (taskInfo != null && taskInfo.count > 0 && (taskInfo.count % 2) == 0) {
                        WakeUpUtils.runTaskFifteen(context);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LYToastUtils.show(context, msg);
            }
        });
    }

    public void removeTaskCountUpdateCallBack(OnTaskCountUpdateCallBack taskCountCallBack) {
        if (taskCountCallbacks != null) {
            taskCountCallbacks.remove(taskCountCallBack);
        }
    }

    /**
     * Records the start of an offline period, using server time when synced and device time
     * otherwise, so restoreOfflineTime compares against a value from the same clock when possible.
     */
    public void resetOfflineTime() {
        long local = 0;
        if (webTime != 0) {
            local = webTime;
        } else {
            local = System.currentTimeMillis();
        }
        LYLog.d("LYGameTaskManager", UiHelper.newBuilder("resetOfflineTime: ")
                .append(LYDateUtils.parseLongTime(local))
                .toString());
        LYConfigUtils.setLong(appContext, "offline_time", local);
    }

    /**
     * Returns the first special entry even when its max is 0, unlike getDefaultGameAmountInfo,
     * which requires max > 0.
     */
    public LYGameAmountInfo getSpecialGameAmountInfo() {
        for (LYGameAmountInfo gameAmountInfo : gameAmountList) {
            if (gameAmountInfo.is_special == 1) {
                return gameAmountInfo;
            }
        }
        return null;
    }

    /**
     * Empty values are ignored. sdkParams must be non-null. The ad manager gets the new value only
     * if it already exists.
     */
    public void setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            sdkParams.oaid = oaid;
            if (LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setOaid(sdkParams.oaid);
            }
        }
    }

    public void setOnActivityActiveListener(OnActivityActiveListener listener) {
        activeListener = listener;
    }

    /**
     * 显示任务中心页面
     *
     * @param context 上下文
     */
    public void showAchievement(Context context, int tab) {
        TaskCenterDialog oldDialog = TaskCenterDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        TaskCenterDialog.current = new TaskCenterDialog(context);
        TaskCenterDialog.current.adapter.listener = new TaskItemClickListener(context);
        TaskCenterDialog.current.show();
        if (tab == 1) {
            TaskCenterDialog.current.achievementButton.callOnClick();
        } else {
            TaskCenterDialog.current.dailyTaskButton.callOnClick();
        }
    }

    /**
     * 显示宝箱提现界面
     *
     * @param context 上下文
     */
    public void showBaoxiangTixianDialog(Context context, boolean withEnter) {
        LYBaseDialog oldDialog = WithdrawDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        WithdrawDialog.current = new WithdrawDialog(context);
        WithdrawDialog dialog = WithdrawDialog.current;
        dialog.withEnter = withEnter;
        dialog.show();
    }

    public void showBindingWeChat(Context context) {
        BindWeChatDialog.show(context);
    }

    /**
     * The CustomsPassDialog methods differ only in the type passed to setType: bubbles 1, customs
     * pass -1, eliminate 0, level-up 4, video box 5, and showTaskRewardDialog uses 2 or 3. They
     * share the single CustomsPassDialog.current, so opening one closes another.
     */
    public void showBubblesRedpacket(Context context, LYCustomspassCallback callback) {
        CustomsPassDialog oldDialog = CustomsPassDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CustomsPassDialog.current = new CustomsPassDialog(context);
        CustomsPassDialog.current.setType(1);
        CustomsPassDialog dialog = CustomsPassDialog.current;
        dialog.passCallback = callback;
        dialog.show();
    }

    public void showCpdActiveDialog(Context context) {
        LYBaseDialog oldDialog = CpdActiveDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CpdActiveDialog.current = new CpdActiveDialog(context);
        CpdActiveDialog.current.show();
    }

    public void showCustomspassRedPacket(Context context, LYCustomspassCallback callback) {
        CustomsPassDialog oldDialog = CustomsPassDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CustomsPassDialog.current = new CustomsPassDialog(context);
        CustomsPassDialog.current.setType(-1);
        CustomsPassDialog dialog = CustomsPassDialog.current;
        dialog.passCallback = callback;
        dialog.show();
    }

    public void showDailyLottery(Context context) {
        showLotteryDialog(context, null);
    }

    public void showDailySignDialog(Context context) {
        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_SIGN);
        LYBaseDialog oldDialog = SignInDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        SignInDialog.current = new SignInDialog(context);
        SignInDialog.current.show();
    }

    public void showDailyTaskSign(Context context) {
        LYBaseDialog oldDialog = DailySignDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        DailySignDialog.current = new DailySignDialog(context);
        DailySignDialog.current.show();
    }

    public void showEliminateRedpacket(Context context, LYCustomspassCallback callback) {
        CustomsPassDialog oldDialog = CustomsPassDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CustomsPassDialog.current = new CustomsPassDialog(context);
        CustomsPassDialog.current.setType(0);
        CustomsPassDialog dialog = CustomsPassDialog.current;
        dialog.passCallback = callback;
        dialog.show();
    }

    /**
     * 显示浮窗
     *
     * @param activity 上下文
     * @param view     所在Window的根View
     */
    public void showFloatBallView(Activity activity, ViewGroup view) {
        // Replaces the manager, so later timer refreshes redraw the new ball instead of the old
        // one.
        floatBallManager = new FloatBallManager(activity);
        floatBallManager.show(view);
    }

    public void showFloatRedPacketDialog(Activity activity) {
        GameSetupHelper.show(activity);
    }

    public void showInviteEntrance(Context context, boolean isOpenInvite) {
        InviteDialog.show(context, isOpenInvite);
    }

    /**
     * True exactly when task 22 is present in taskInfoMaps.
     */
    public boolean showInviteView() {
        return getTaskInfoMaps().get(22) != null;
    }

    public void showLevelupRedpacket(Context context, LYCustomspassCallback callback) {
        CustomsPassDialog oldDialog = CustomsPassDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CustomsPassDialog.current = new CustomsPassDialog(context);
        CustomsPassDialog.current.setType(4);
        CustomsPassDialog dialog = CustomsPassDialog.current;
        dialog.passCallback = callback;
        dialog.show();
    }

    /**
     * 显示主任务页面中心
     *
     * @param context 上下文
     */
    public void showMainTaskDialog(Context context) {
        showMainTaskPage(context, false);
    }

    /**
     * Requires a bound WeChat openid, otherwise it opens the binding dialog. A non-cancelable
     * progress dialog covers the request. On success with data, the first ext_task_info entry
     * decides the dialog. A video-type entry missing from taskInfoMaps is skipped. If no entry
     * opens a dialog, a non-empty ad_platform opens one, and otherwise the result code picks a
     * toast.
     */
    public void showMoneyTaskDialog(final Context context) {
        if (TextUtils.isEmpty(getInstance().getUserInfo().openid)) {
            getInstance().showBindingWeChat(context);
            return;
        }
        LYEventCommit.commitClickEvent(context, LYEventCommit.PAGE_MONEY);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中，请稍后");
        progressDialog.setCancelable(false);
        progressDialog.show();
        VipTaskInfoRequest request = new VipTaskInfoRequest.VipTaskInfoRequestDefault(context);
        request.token = userInfo.token;
        VipTaskInfoRequest taskInfoRequest = new VipTaskInfoRequest(request.context, request);
        taskInfoRequest.send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse baseResponse) {

            }

            @Override
            public void onSuccess(LYBaseResponse baseResponse) {
                progressDialog.dismiss();
                if (baseResponse.isSuccess()) {
                    LYVipTaskInfo taskInfo = ((VipTaskResponse) baseResponse).getData();
                    if (taskInfo != null) {
                        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_MONEY);
                        if (taskInfo.ext_task_info != null && taskInfo.ext_task_info.size() > 0) {
                            for (LYVipTaskInfo.PlatformInfo platform : taskInfo.ext_task_info) {
                                if (platform.isVideoTask()) {
                                    LYTaskInfo taskInfo2 = getInstance().getTaskInfoMaps().get(platform.task_type);
                                    if (taskInfo2 != null) {
                                        LYVipTaskInfo vipTaskInfo = new LYVipTaskInfo();
                                        vipTaskInfo.reward = platform.reward;
                                        vipTaskInfo.ad_platform = platform.ad_platform;
                                        vipTaskInfo.task_type = platform.task_type;
                                        vipTaskInfo.ad_type = platform.ad_type;
                                        vipTaskInfo.download = platform.download;
                                        vipTaskInfo.secondCount = platform.secondCount;
                                        // The max comes from getOffsetTaskId, so a count of 5 with
                                        // a user offset of 2 gives 7. The current count comes from
                                        // the matching entry in taskInfoMaps.
                                        vipTaskInfo.max = getOffsetTaskId(platform.count);
                                        vipTaskInfo.count = taskInfo2.count;
                                        vipTaskInfo.ext = true;
                                        UnlockWithdrawDialog.showDialog(context, null, vipTaskInfo, 4);
                                        return;
                                    }
                                    continue;
                                }
                                LYVipTaskInfo vipTaskInfo = new LYVipTaskInfo();
                                vipTaskInfo.reward = platform.reward;
                                vipTaskInfo.ad_platform = platform.ad_platform;
                                vipTaskInfo.task_type = platform.task_type;
                                vipTaskInfo.ad_type = platform.ad_type;
                                vipTaskInfo.download = platform.download;
                                vipTaskInfo.secondCount = platform.secondCount;
                                vipTaskInfo.ext = true;
                                UnlockWithdrawDialog.showDialog(context, null, vipTaskInfo, 4);
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(taskInfo.ad_platform)) {
                            // The two named platforms open TaskUnlockDialog in mode 4. Every other
                            // platform opens UnlockWithdrawDialog in mode 4.
                            if (!taskInfo.ad_platform.equals("shanhu") && !taskInfo.ad_platform.equals("limobi")) {
                                UnlockWithdrawDialog.showDialog(context, null, taskInfo, 4);
                            } else {
                                LYBaseDialog oldDialog = TaskUnlockDialog.current;
                                if (oldDialog != null) {
                                    oldDialog.dismiss();
                                }
                                TaskUnlockDialog.current = new TaskUnlockDialog(context);
                                TaskUnlockDialog unlockDialog = TaskUnlockDialog.current;
                                unlockDialog.vipTask = taskInfo;
                                unlockDialog.setType(4);
                                TaskUnlockDialog shownDialog = TaskUnlockDialog.current;
                                shownDialog.callback = null;
                                shownDialog.show();
                            }
                            return;
                        }
                    }
                }
                // Also reached on a successful response when no dialog opened. With code 200 that
                // shows "今日现金任务已派发完毕，请明日早点来". Code 401 also opens the retry dialog, with a message
                // that depends on user_location_allowed. Code 400 also opens daily sign-in. Other
                // codes show the server message.
                String msg = baseResponse.getMsg();
                if (baseResponse.getResultCode() == 401) {
                    showRewardRetryDialog(context);
                    msg = userInfo.user_location_allowed ? "您的用户等级不够，下载安装广告APP可提升用户等级" : "您的用户等级不够";
                } else if (baseResponse.getResultCode() == 402) {
                    msg = "今日现金任务已完成，请明日再来";
                } else if (baseResponse.getResultCode() == 403) {
                    msg = "今日现金任务已派发完毕，请明日早点来";
                } else if (baseResponse.getResultCode() == 400) {
                    getInstance().showDailySignDialog(context);
                    msg = "完成每日签到后可做现金任务";
                } else if (baseResponse.getResultCode() == 200) {
                    msg = "今日现金任务已派发完毕，请明日早点来";
                }
                LYToastUtils.show(context, msg);
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                LYToastUtils.show(context, "网络异常，请稍后");
            }
        });
    }

    /**
     * True only when location-based tasks are allowed and the main view is not hidden.
     */
    public boolean showMoneyTaskGameView() {
        return userInfo.user_location_allowed && !userInfo.hide_main_view;
    }

    public void showMoreGameDialog(Context context) {
        DownloadHolder.current = new DownloadHolder(context);
        DownloadHolder.current.show();
    }

    public void showNewWelfare(Context context, boolean showSignDialog) {
        LYBaseDialog oldDialog = WelfareDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        WelfareDialog.current = new WelfareDialog(context);
        WelfareDialog dialog = WelfareDialog.current;
        dialog.signPending = showSignDialog;
        dialog.show();
    }

    /**
     * Commits task 44 with amount 0. Success then commits the level and daily synthesis tracking
     * tasks before showing the next-level dialog with the reward amount.
     */
    public void showNextLevel(final Context context, final OnSucceedListener listener) {
        String transId = UiHelper.md5Appended(UiHelper.newBuilder("next_levelup_")
                .append(System.currentTimeMillis()), getInstance().getUserInfo().user_id);
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        taskUtils.commitTaskWithAmount(44, transId, 0, new LYTaskUtils.CommitCallback() {
            @Override
            public void onSuccess(int taskId, int taskAmount, int videoAmount) {
                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL)
                        .commintTask(context);
                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.TASK_DAILY_SYNTHESIS_NUMBER)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.TASK_DAILY_SYNTHESIS_NUMBER)
                        .commintTask(context);
                NextLevelDialog.showNextLevel(context, String.valueOf(taskAmount), listener);
            }

            @Override
            public void onFailure(int taskType, String msg) {
                Log.d("LYGameTaskManager", "onTaskCommitFail: message " + msg);
                // On failure, a task found at its limit still shows the dialog with "0". Otherwise
                // it toasts the message and still calls onSucceed, so the caller's flow continues.
                LYTaskCount taskCount = getInstance().getTaskCount(taskType);
                if (taskCount != null && (taskCount.count >= taskCount.max)) {
                    NextLevelDialog.showNextLevel(context, "0", listener);
                } else {
                    LYToastUtils.show(context, msg);
                    if (listener != null) {
                        listener.onSucceed();
                    }
                }
            }
        });
    }

    public void showSetting(Context context, HashMap<String, Boolean> map, LYSettingCallBack settingCallBack) {
        LYBaseDialog oldDialog = SettingDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        SettingDialog.current = new SettingDialog(context, map);
        SettingDialog dialog = SettingDialog.current;
        dialog.callBack = settingCallBack;
        // Keys missing from the settings map count as on, so both switches default to checked.
        dialog.musicSwitch.setChecked(dialog.settings.containsKey("music") ? dialog.settings.get("music").booleanValue() : true);
        dialog.soundSwitch.setChecked(dialog.settings.containsKey("sound") ? dialog.settings.get("sound").booleanValue() : true);
        SettingDialog.current.show();
    }


    /**
     * 打开红包插屏
     *
     * @param context 上下文
     */
    public void showSurpriseRedPacket(Activity context, OnSucceedListener activePageCallback) {
        // Fails with "未到时间" while the cooldown is still running. It then needs task 21 configured
        // and not finished. The rewarded video is held in a static field on
        // SurpriseRedPacketDialog, and SurpriseAdListener reports the result to the page callback.
        if (SurpriseRedPacketDialog.getRemainingTime(context) > 0) {
            LYLog.d("SurpriseRedPacketDialog", UiHelper.newBuilder("getCutDownTime: ")
                    .append(SurpriseRedPacketDialog.getRemainingTime(context))
                    .toString());
            if (activePageCallback != null) {
                activePageCallback.onError("未到时间");
            }
            return;
        }
        LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(21);
        if (taskInfo == null || taskInfo.count >= taskInfo.max) {
            LYLog.d("SurpriseRedPacketDialog", "任务未配置或者任务已完成");
            if (activePageCallback != null) {
                activePageCallback.onError("任务未配置或者任务已完成");
            }
        } else {
            SurpriseRedPacketDialog.rewardVideo = new LYRewardVideoView(context,
                    AdSlotConfig.getAdId(context, "reward_video"),
                    new SurpriseAdListener(context, activePageCallback));
            SurpriseRedPacketDialog.rewardVideo.loadRewardVideoAd(false, false);
        }
    }

    public void showTixian1000Dialog(Context context) {
        LYBaseDialog oldDialog = SignCalendarDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        SignCalendarDialog.current = new SignCalendarDialog(context);
        SignCalendarDialog.current.show();
    }

    public void showVideoAwardDialog(Context context) {
        LuckyRewardDialog oldDialog = LuckyRewardDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        LuckyRewardDialog.current = new LuckyRewardDialog(context);
        LuckyRewardDialog.current.show();
    }

    public void showVideoBoxRedpacket(Context context, LYCustomspassCallback callback) {
        CustomsPassDialog oldDialog = CustomsPassDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CustomsPassDialog.current = new CustomsPassDialog(context);
        CustomsPassDialog.current.setType(5);
        CustomsPassDialog dialog = CustomsPassDialog.current;
        dialog.passCallback = callback;
        dialog.show();
    }

    /**
     * Model version 2 opens the chest-style WithdrawDialog and ignores the listener. Other
     * versions pass it to showWithdrawDialog.
     */
    public void showWithdraw(Context context, WithdrawPanel.TaskResultListener listener) {
        if (getInstance().getLySdkParams().sdkModelVersion == 2) {
            showBaoxiangTixianDialog(context, false);
        } else {
            showWithdrawDialog(context, false, listener);
        }
    }

    public void showWithdrawDetail(Context context) {
        LYBaseDialog oldDialog = ReasonAdapter.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        ReasonAdapter.current = new ReasonAdapter(context);
        ReasonAdapter.current.show();
    }

    public void showZhuanzhuanDialog(Context context) {
        LYBaseDialog oldDialog = TaskNavigator.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        TaskNavigator.current = new TaskNavigator(context);
        TaskNavigator.current.show();
    }

    public void startRecordingVideo(Context context) {
        RecordingVideoDialog.current = new RecordingVideoDialog(context);
        RecordingVideoDialog.current.show();
    }

    public void submitGameData(Context context, HashMap<String, String> gameData) {
        // Does nothing when CheatChecker reports a flagged environment.
        if (CheatChecker.checkEnvironment(context)) {
            return;
        }
        if (gameData != null) {
            try {
                // Serialises the map to JSON and AES-encrypts it. The result is stored on the user
                // info before the upload, so getGameDataHashMap sees the new data locally even if
                // the request fails. The server response is ignored.
                JSONObject object = new JSONObject();
                for (String key : gameData.keySet()) {
                    object.put(key, gameData.get(key));
                }
                String data = LYAesUtils.encrypt(object.toString());
                getInstance().getUserInfo().game_info = data;
                if (!TextUtils.isEmpty(data)) {
                    SubmitGameDataRequest request = new SubmitGameDataRequest.Impl(context);
                    request.token = getInstance().getUserInfo().token;
                    request.gameInfo = data;
                    SubmitGameDataRequest gameDataRequest = new SubmitGameDataRequest(request.context, request);
                    gameDataRequest.send(new BaseRequest.RequestCallback() {
                        @Override
                        public void onResponse(LYBaseResponse baseResponse) {

                        }

                        @Override
                        public void onSuccess(LYBaseResponse baseResponse) {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<LYGameAmountInfo> getSpecialGameAmountList() {
        List<LYGameAmountInfo> list = new ArrayList<>();
        for (LYGameAmountInfo gameAmountInfo : gameAmountList) {
            if (gameAmountInfo.is_special == 1) {
                list.add(gameAmountInfo);
            }
        }
        return list;
    }

    /**
     * 获取用户信息
     *
     * @return 返回当前用户信息
     */
    public LYUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new LYUserInfo();
        }
        return userInfo;
    }

    public String getWxAppId() {
        if (sdkParams != null) {
            return sdkParams.wxAppId;
        }
        return "";
    }

    /**
     * 获取秘钥
     *
     * @return 返回当前秘钥
     */
    public String getWxSecretId() {
        if (sdkParams != null) {
            return sdkParams.wxSecretId;
        }
        return "";
    }

    /**
     * Computes whole seconds between the stored offline start and now, using server time when
     * synced. For example, a start at 10:00:00 and a current time of 10:05:30 give 330. A start of
     * 0, or a current time not after the start, gives 0. The store is always cleared afterwards.
     */
    public void restoreOfflineTime() {
        offlineSecondTime = 0;
        long local = LYConfigUtils.getLong(appContext, "offline_time");
        LYLog.d("LYGameTaskManager", UiHelper.newBuilder("getOfflineSecondTime:  离线开始时间=")
                .append(LYDateUtils.parseLongTime(local))
                .toString());
        if (local > 0) {
            long server = 0;
            if (webTime != 0) {
                server = webTime;
            } else {
                server = System.currentTimeMillis();
            }
            LYLog.d("LYGameTaskManager", UiHelper.newBuilder("getOfflineSecondTime: 当前网络时间=")
                    .append(LYDateUtils.parseLongTime(webTime))
                    .toString());
            LYLog.d("LYGameTaskManager", "getOfflineSecondTime: 当前时间=" + LYDateUtils.parseLongTime(server));
            if (server > local) {
                offlineSecondTime = (server - local) / 1000;
            }
        }
        cleanOfflineTime();
        LYLog.d("LYGameTaskManager", "getOfflineSecondTime: 离线时间=" + offlineSecondTime + "秒");
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Needs sdkParams and a loaded sound. It plays at full left and right volume, priority 0, no
     * loop and normal rate.
     */
    public void playSound() {
        if (TextUtils.isEmpty(sdkParams.soundPath)) {
            return;
        }
        if (soundId == -1) {
            return;
        }
        soundPool.stop(0);
        soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
    }

    /**
     * 显示更新弹窗并检查版本更新
     *
     * @param context 上下文
     */
    public void showUpdateDialog(Context context, String wechat) {
        UpdateDialog.show(context, wechat);
        checkAppUpdate(context, false);
    }

    /**
     * Uses the same other, extra, loop lookup as commitOtherTask but ignores the outcome. An
     * unknown task id sends nothing.
     */
    public void commitAchievementTask(Context context, int taskId) {
        LYTaskInfo taskInfo = getOtherTaskMap().get(taskId);
        if (taskInfo == null) {
            taskInfo = getExtraTaskMap().get(taskId);
        }
        if (taskInfo == null) {
            taskInfo = getLoopTaskCountHashMap().get(taskId);
        }
        if (taskInfo != null) {
            String transId = UiHelper.md5Appended(UiHelper.newBuilder("achievement_task")
                    .append(taskId).append(System.currentTimeMillis()), getInstance().getUserInfo().user_id);
            LYTaskUtils taskUtils = new LYTaskUtils(context);
            taskUtils.commitAchievementTask(taskInfo.task_type, transId, new LYTaskUtils.AchievementCallback() {
                @Override
                public void onSuccess(int taskId, int taskAmount, int videoAmount) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }

    }

    public void showBankDialog(Context context) {
        WelcomeDialog.show(context);
    }

    /**
     * 加载并显示激励视频广告
     *
     * @param activity 上下文
     * @param sceneId  任务ID
     * @param listener 结果回调
     */
    public void loadAndShowRewardVideo(Activity activity, int sceneId, boolean isVisible, boolean isTask, OnSucceedListener listener) {
        // Unlike the four-argument overload, this passes the caller's listener through to
        // RewardVideoUtils.
        RewardVideoUtils rewardVideoUtils = new RewardVideoUtils(activity);
        rewardVideoUtils.loadAndShowRewardVideo(sceneId, isVisible, isTask, listener);
    }

    public void showRewardRetryDialog(Context context) {
        TaskUnlockDialog.show(context, 3, null);
    }

    /**
     * 加载并显示激励视频广告(自定义 KeyAppId)
     *
     * @param activity 上下文
     * @param keyAppId 自定义 KeyAppId
     * @param taskType 任务类型
     */
    public void loadAndShowRewardVideo(Activity activity, String keyAppId, int taskType, boolean isVisible, boolean isTask) {
        RewardVideoUtils rewardVideoUtils = new RewardVideoUtils(activity);
        rewardVideoUtils.loadAndShowRewardVideo(keyAppId, taskType, isVisible, isTask, (OnSucceedListener) null);
    }

    /**
     * 显示浮窗
     *
     * @param activity 上下文
     * @param view     所在Window的根View
     */
    public void showFloatBallView(Activity activity, ViewGroup view, int x) {
        floatBallManager = new FloatBallManager(activity);
        floatBallManager.show(view, x);
    }

    /**
     * 显示任务解锁界面
     *
     * @param context 上下文
     * @param taskId  任务ID
     */
    public void showTask(Context context, int taskId, Callback callback) {
        UnlockWithdrawDialog.showForTask(context, callback, taskId);
    }

    public List<LYAmountInfo> getAmountList() {
        return amountList;
    }

    /**
     * The normal candidate is the first non-special entry with max > 0, and it is considered only
     * while withdrawals_limit > 0 in model version 1, or withdrawals_count < 2 in other versions.
     * The special candidate is the first special entry with max > 0. When both exist, the one
     * needing fewer video coins wins, and a tie goes to the normal entry. For example, normal 500
     * against special 300 returns the special.
     */
    public LYGameAmountInfo getDefaultGameAmountInfo() {
        LYGameAmountInfo defaultItem = null;
        LYGameAmountInfo specialItem = null;
        if (sdkParams.sdkModelVersion == 1) {
            if (getInstance().getUserInfo().withdrawals_limit > 0) {
                for (LYGameAmountInfo amountInfo : gameAmountList) {
                    if (amountInfo.max > 0) {
                        if (amountInfo.is_special != 1) {
                            defaultItem = amountInfo;
                            break;
                        }
                    }
                }
            }
        } else {
            if (getInstance().getUserInfo().withdrawals_count < 2) {
                for (LYGameAmountInfo amountInfo : gameAmountList) {
                    if (amountInfo.max > 0) {
                        if (amountInfo.is_special != 1) {
                            defaultItem = amountInfo;
                            break;
                        }
                    }
                }
            }
        }
        for (LYGameAmountInfo amountInfo : gameAmountList) {
            if (amountInfo.max > 0) {
                if (amountInfo.is_special == 1) {
                    specialItem = amountInfo;
                    break;
                }
            }
        }
        if (defaultItem != null && specialItem != null) {
            if (defaultItem.videoCoinNeed > specialItem.videoCoinNeed) {
                return specialItem;
            }
            return defaultItem;
        }
        if (defaultItem != null) {
            return defaultItem;
        } else if (specialItem != null) {
            return specialItem;
        }
        return null;
    }

    /**
     * Replaces the contents in place, so references from getAmount-style callers stay valid. The
     * list must be non-null.
     */
    public void setGameAmountList(List<LYGameAmountInfo> list) {
        gameAmountList.clear();
        gameAmountList.addAll(list);
    }

    public void showRewardResultAction(Context context, int redPacket,
                                       int coinAmount, boolean tixian,
                                       RewardResultDialog.ResultCallback callback) {
        LYBaseDialog oldDialog = RewardResultDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        RewardResultDialog.current = new RewardResultDialog(context);
        RewardResultDialog dialog = RewardResultDialog.current;
        // The coupon and coin lines are written before show. tixian controls whether the result
        // dialog shows an ad.
        dialog.couponText.setText("红包券+" + redPacket);
        dialog.coinText.setText("视频币+" + coinAmount);
        RewardResultDialog shownDialog = RewardResultDialog.current;
        shownDialog.callback = callback;
        shownDialog.setShowAd(tixian);
        RewardResultDialog.current.show();
    }

    /**
     * 请求签到信息
     */
    public void requestSignList(final Context context) {
        SignTaskListRequest signRequest = new SignTaskListRequest.Simple(context);
        SignTaskListRequest dayListRequest = new SignTaskListRequest(signRequest.context, signRequest);
        dayListRequest.send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse baseResponse) {
            }

            @Override
            public void onSuccess(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    SignDayListResponse res = (SignDayListResponse) baseResponse;
                    LYSignList signList = new LYSignList(res.signIndex, res.signDay, res.signStatus, res.getListData());
                    for (int i = 0; i < signList.sign_index; i++) {
                        signList.signDays.get(i).isSign = true;
                    }
                    LYGameTaskManager.this.signList = signList;
                    UiHelper.sendBroadcastAction("ACTION_UPDATE_SIGN_DAY_LIST", context);
                } else {
                    LYGameTaskManager.this.signList = new LYSignList(0, 0, 0, new ArrayList<>());
                }
            }

            @Override
            public void onError(Exception e) {
                LYGameTaskManager.this.signList = new LYSignList(0, 0, 0, new ArrayList<>());
            }
        });
    }

    /**
     * 显示金币奖励提示
     *
     * @param context 上下文
     * @param amount  奖励数量
     */
    public void claimRewardDialog(Context context, int amount, CoinRewardDialog.Listener listener) {
        CoinRewardDialog oldDialog = CoinRewardDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CoinRewardDialog.current = new CoinRewardDialog(context);
        CoinRewardDialog dialog = CoinRewardDialog.current;
        dialog.amount = amount;
        dialog.amountText.setText(String.valueOf(dialog.amount));
        // The yuan equivalent is shown only for 100 coins or more. Smaller amounts keep the
        // dialog's default description.
        if (amount >= 100) {
            dialog.descText.setText(UiHelper.newBuilder("领取后可获得").append(LYTaskUtils.coinChangeYuan(dialog.amount))
                    .append("元").toString());
        }
        CoinRewardDialog.current.setListener(listener);
        CoinRewardDialog.current.show();
    }

    public void showLevelDialog(Context context,
                                boolean isPending,
                                int pendingState,
                                Callback callback) {
        LYBaseDialog oldDialog = WithdrawChoiceDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        WithdrawChoiceDialog.current = new WithdrawChoiceDialog(context);
        WithdrawChoiceDialog dialog = WithdrawChoiceDialog.current;
        dialog.needCoin = pendingState;
        // Visibility 0 is VISIBLE and 8 is GONE.
        dialog.tipText.setVisibility(isPending ? 0 : 8);
        SpannableStringBuilder builder = new SpannableStringBuilder(UiHelper.newBuilder("提现还需").append(dialog.needCoin)
                .append("视频币").toString());
        // The text is "提现还需", then the number, then "视频币". The first four characters and the
        // suffix shrink to 0.8 and the digits turn yellow. For example, 250 gives ten characters:
        // 0 to 3 shrink, 4 to 6 are coloured, 7 to 9 shrink. Flags 17 and 18 are
        // SPAN_INCLUSIVE_EXCLUSIVE and SPAN_INCLUSIVE_INCLUSIVE.
        builder.setSpan(new RelativeSizeSpan(0.8F), 0, 4, 17);
        builder.setSpan(new RelativeSizeSpan(0.8F), String.valueOf(dialog.needCoin).length() + 4, builder.length(), 17);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD12")), 4, String.valueOf(dialog.needCoin).length() + 4, 18);
        dialog.tipText.setText(builder);
        WithdrawChoiceDialog shownDialog = WithdrawChoiceDialog.current;
        shownDialog.callback = callback;
        shownDialog.show();
    }

    /**
     * 提交任务，通过结果回调返回奖励数量
     */
    public void commitTask(Activity activity, int taskType, boolean isReward, final OnResultCallback listener) {
        LYTaskInfo taskInfo = getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            if (taskInfo.count >= taskInfo.max) {
                if (listener != null) {
                    listener.onError("任务完成，去做更多任务解锁更多提现");
                }
                return;
            }
            if (isReward) {
                RewardVideoUtils rewardVideoUtils = new RewardVideoUtils(activity);
                rewardVideoUtils.loadAndShowRewardVideo(taskType, true, false, listener);
            } else {
                String transId = UiHelper.md5Appended(UiHelper.newBuilder("task_")
                        .append(taskType).append(System.currentTimeMillis()), getInstance().getUserInfo().user_id);
                LYTaskUtils taskUtils = new LYTaskUtils(activity);
                taskUtils.commitTaskWithAmount(taskType, transId, 0, new LYTaskUtils.CommitCallback() {
                    @Override
                    public void onSuccess(int taskId, int taskAmount, int videoAmount) {
                        if (listener != null) {
                            listener.onResult(taskAmount);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
            }
        } else {
            if (listener != null) {
                listener.onError("任务获取失败");
            }
        }
    }

    public void showPayDialog(Context context, String couponText, String desc) {
        LYBaseDialog oldDialog = PassAwardDialog.dialog;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        PassAwardDialog.dialog = new PassAwardDialog(context);
        PassAwardDialog dialog = PassAwardDialog.dialog;
        dialog.tv_desc.setText(desc);
        dialog.tv_desc.setVisibility(0);
        PassAwardDialog shownDialog = PassAwardDialog.dialog;
        shownDialog.key = couponText;
        // The coupon text is shown with "元" appended, and the withdraw tip is hidden (8 is GONE).
        // An app update check runs after the dialog opens.
        shownDialog.coin.setText(couponText + "元");
        shownDialog.withdraw_tips.setVisibility(8);
        PassAwardDialog.dialog.show();
        checkAppUpdate(context, false);
    }

    /**
     * 设置初始化回调
     */
    public void setInitCallback(OnInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * 设置SDK配置参数
     */
    public void setSdkParams(LYSdkParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public void showTaskRewardDialog(Context context, int taskType, LYTaskInfo taskInfo) {
        if (taskType == 1) {
            CustomsPassDialog oldDialog = CustomsPassDialog.current;
            if (oldDialog != null) {
                oldDialog.dismiss();
            }
            CustomsPassDialog.current = new CustomsPassDialog(context);
            CustomsPassDialog.current.setTaskInfo(taskInfo);
            CustomsPassDialog.current.setType(2);
            CustomsPassDialog.current.show();
        } else {
            CustomsPassDialog oldDialog = CustomsPassDialog.current;
            if (oldDialog != null) {
                oldDialog.dismiss();
            }
            CustomsPassDialog.current = new CustomsPassDialog(context);
            CustomsPassDialog.current.setTaskInfo(taskInfo);
            CustomsPassDialog.current.setType(3);
            CustomsPassDialog.current.show();
        }
    }

    /**
     * Convenience chain: no secondary platform, empty ecpm and empty transaction id.
     */
    public void reportAdEvent(String adPlatform, String adType, int reportType) {
        reportAdEventWithPlatform(adPlatform, adType, 0, "", reportType);
    }

    public void reportAdEventWithPlatform(String adPlatform, String adType, int secondPlatform, String ecpm, int reportType) {
        reportAdEventFull(adPlatform, adType, secondPlatform, ecpm, "", reportType);
    }

    /**
     * 上报广告状况，仅上报激励视频、cpd 和语音类广告
     *
     * @param adPlatform 广告平台
     * @param adType     广告类型
     * @param secondPlat 二三方ad平台
     * @param ecpm       ecpm
     * @param transId    uuid
     * @param back       上报类型，点击为2，安装为3
     */
    public void reportAdEventFull(String adPlatform, String adType, int secondPlat, String ecpm, String transId, int back) {
        // Always logs, then reports only rewarded video, cpd and voice ads. Report type 2 (click)
        // stores the platform and type for packageReceiver to attribute the next install, and
        // saves the current transId under "gv_t_id". The new id replaces transId only after that,
        // and only when non-empty. The request is sent with no callback.
        if (TextUtils.isEmpty(ecpm)) {
            LYLog.d("LYGameTaskManager", "onAdReport: "
                    + "adPlatform=" + adPlatform + "|adType=" + adType + "|reportType=" + back);
        } else {
            LYLog.d("LYGameTaskManager", "onAdReport: "
                    + "adPlatform=" + adPlatform + "|adType=" + adType + "|secondAdPlatform=" + secondPlat
                    + "|ecpm=" + ecpm + "|transId=" + transId + "|reportType=" + back);
        }
        if (!"reward_video".equals(adType) &&
                !"cpd".equals(adType) &&
                !"speech_voice".equals(adType)) {
            return;
        }
        if (back == 2) {
            this.adPlatform = adPlatform;
            this.adType = adType;
            LYConfigUtils.setString(appContext, "gv_t_id", getInstance().transId);
        }
        if (!TextUtils.isEmpty(transId)) {
            this.transId = transId;
        }
        AdReportRequest adReport = new AdReportRequest.Default(appContext);
        adReport.token = LYUserCacheUtils.getUserToken(appContext);
        adReport.adPlatform = adPlatform;
        adReport.adType = adType;
        adReport.secondAdPlatform = secondPlat;
        adReport.ecpm = ecpm;
        adReport.transId = transId;
        adReport.reportType = "" + back;
        new AdReportRequest(adReport.context, adReport).send(null);
    }

    /**
     * 显示抽奖页面
     *
     * @param context 上下文
     */
    public void showLotteryDialog(Context context, LotteryDialog.LotteryListener listener) {
        LotteryDialog oldDialog = LotteryDialog.current;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        LotteryDialog.current = new LotteryDialog(context);
        LotteryDialog.current.setListener(listener);
        LotteryDialog.current.show();
    }

    /**
     * 设置用户最新信息
     */
    public void setUserInfo2(LYUserInfo info) {
        // Stores the given object even when it is null. Only a logged-in user's id, token and
        // segment are passed to the ad manager.
        userInfo = info;
        if (info != null) {
            if (info.isLogin) {
                if (LYAdManagerFactory.getLYAdManager() != null) {
                    LYAdManagerFactory.getLYAdManager().setUserInfo(info.user_id, info.token, info.custom_gm_user_segment);
                }
            }
        }
    }

    public void setFloatBallManager(FloatBallManager floatBallManager) {
        this.floatBallManager = floatBallManager;
    }

    /**
     * 显示奖励结果界面
     *
     * @param context     上下文
     * @param taskAmount  获得提现券数量
     * @param videoAmount 获得视频币数量
     */
    public void showRewardResult(Context context, int taskAmount, int videoAmount) {
        showRewardResult(context, taskAmount, videoAmount, true);
    }

    public void showRewardResult(final Context context, int taskAmount, int videoAmount, boolean isAdShow) {
        // When both amounts are positive, one combined dialog opens and its action goes to the
        // withdraw page. Otherwise a separate dialog opens for whichever amount is positive. Zero
        // amounts show nothing.
        if (taskAmount > 0 && videoAmount > 0) {
            showRewardResultAction(context, taskAmount, videoAmount, isAdShow, new RewardResultDialog.ResultCallback() {
                @Override
                public void onAction() {
                    getInstance().showWithdraw(context, null);
                }
            });
            return;
        }
        if (taskAmount > 0) {
            PassAwardDialog.showPassAward(context, taskAmount, isAdShow);
        }
        if (videoAmount > 0) {
            VideoCoinAwardDialog.showDialog(context, videoAmount, isAdShow, null);
        }
    }

    /**
     * 显示奖励结果界面 (提现弹窗)
     *
     * @param context     上下文
     * @param taskAmount  获得提现券数量
     * @param videoAmount 获得视频币数量
     */
    public void showRewardResultCallback(Context context, int taskAmount, int videoAmount, VideoCoinAwardDialog.WithdrawCallback callback) {
        showRewardResultWithCallback(context, taskAmount, videoAmount, true, callback);
    }

    public void showRewardResultWithCallback(Context context, int taskAmount, int videoAmount, boolean isVisible, final VideoCoinAwardDialog.WithdrawCallback callback) {
        // Same branching as showRewardResult, but the combined dialog's action and the video-coin
        // dialog both call the caller's withdraw callback instead of opening a page.
        if (taskAmount > 0 && videoAmount > 0) {
            showRewardResultAction(context, taskAmount, videoAmount, isVisible, new RewardResultDialog.ResultCallback() {
                @Override
                public void onAction() {
                    if (callback != null) {
                        callback.onWithdraw();
                    }
                }
            });
            return;
        }
        if (taskAmount > 0) {
            PassAwardDialog.showPassAward(context, taskAmount, isVisible);
        }
        if (videoAmount > 0) {
            VideoCoinAwardDialog.showDialog(context, videoAmount, isVisible, callback);
        }
    }

    /**
     * 显示提现券提现面板
     *
     * @param context 上下文
     */
    public void showWithdrawDialog(Context context, boolean showEnd, WithdrawPanel.TaskResultListener listener) {
        // Model version 3 opens a withdraw guide and ignores showEnd and the listener. Other
        // versions open WithdrawPanel with both.
        if (getInstance().getLySdkParams().sdkModelVersion == 3) {
            LYBaseDialog oldDialog = WithdrawGuideDialog.current;
            if (oldDialog != null) {
                oldDialog.dismiss();
            }
            WithdrawGuideDialog.current = new WithdrawGuideDialog(context);
            WithdrawGuideDialog.current.show();
        } else {
            LYBaseDialog oldDialog = WithdrawPanel.current;
            if (oldDialog != null) {
                oldDialog.dismiss();
            }
            WithdrawPanel.current = new WithdrawPanel(context);
            WithdrawPanel panel = WithdrawPanel.current;
            panel.showEnd = showEnd;
            panel.setListener(listener);
            WithdrawPanel.current.show();
        }
    }

    public void showSimpleDialog(Context context, String title) {
        UpdateDialog.show(context, title);
    }

    /**
     * 显示主页面
     */
    public void showMainTaskPage(Context context, boolean showDailySign) {
        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_MAIN_TASK);
        // Model version 2 opens TaskNavigator instead of MainTaskDialog, so showDailySign applies
        // only to other versions. The show event is logged either way.
        if (sdkParams.sdkModelVersion == 2) {
            showZhuanzhuanDialog(context);
        } else {
            LYBaseDialog oldDialog = MainTaskDialog.current;
            if (oldDialog != null) {
                oldDialog.dismiss();
            }
            MainTaskDialog.current = new MainTaskDialog(context);
            MainTaskDialog dialog = MainTaskDialog.current;
            dialog.showDailySign = showDailySign;
            dialog.show();
        }
    }

    /**
     * 显示任务解锁弹窗
     *
     * @param context 上下文
     * @param taskId  任务ID
     */
    public void showRewardDialogWithCallback(Context context, int taskId, Callback callback) {
        TaskUnlockDialog.show(context, taskId, callback);
    }

    /**
     * 请求现金任务
     */
    public void requestMoneyTask(final Context context, final OnMoneyTaskCallback callback) {
        // Cleared first, so a failed request leaves null instead of a stale task. Nothing is
        // requested unless location-based tasks are allowed, and in that case the callback fails
        // at once.
        vipTaskInfo = null;
        if (userInfo.user_location_allowed) {
            VipTaskInfoRequest request = new VipTaskInfoRequest.VipTaskInfoRequestDefault(context);

            request.token = userInfo.token;

            VipTaskInfoRequest taskInfoRequest = new VipTaskInfoRequest(request.context, request);
            taskInfoRequest.send(new BaseRequest.RequestCallback() {
                @Override
                public void onResponse(LYBaseResponse baseResponse) {
                    // Records the server's count and max as vipTaskProgress whatever the
                    // response's success flag.
                    VipTaskResponse response = (VipTaskResponse) baseResponse;
                    vipTaskProgress = new LYVipTaskInfo();
                    vipTaskProgress.count = response.count;
                    vipTaskProgress.max = response.max;
                }

                @Override
                public void onSuccess(LYBaseResponse baseResponse) {
                    if (baseResponse.isSuccess()) {
                        VipTaskResponse response = (VipTaskResponse) baseResponse;
                        vipTaskInfo = response.getData();
                        if (vipTaskInfo != null) {
                            if (callback != null) {
                                callback.onSucceed(vipTaskInfo);
                            }
                            UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", context);
                            return;
                        }
                    }
                    // The task-count broadcast goes out on both success paths, but onError sends
                    // none.
                    UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", context);
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Fetches the task list again (its response refills the task maps), then tells the task-count
     * listeners.
     */
    public void requestTaskData(final Context context) {
        TaskListRequest request = new TaskListRequest.Default(context);
        request.token = userInfo.token;
        // Only onSuccess is overridden here, so network errors produce no broadcast.
        new TaskListRequest(request.context, request).send(new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(LYBaseResponse baseResponse) {
                UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", context);
            }
        });
    }

    public void requestMainTask(Context context, final OnMainTaskUpdateCallback callback) {
        GetMainTaskListRequest request = new GetMainTaskListRequest.DefaultMainTaskListRequest(context);

        request.token = userInfo.token;

        GetMainTaskListRequest taskInfoRequest = new GetMainTaskListRequest(request.context, request);
        taskInfoRequest.send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse baseResponse) {
            }

            @Override
            public void onSuccess(LYBaseResponse baseResponse) {
                // A successful response with no data is reported as an error, and mainTaskInfo
                // becomes null.
                if (baseResponse.isSuccess()) {
                    MainTaskListResponse response = (MainTaskListResponse) baseResponse;
                    mainTaskInfo = response.getData();
                    if (mainTaskInfo != null) {
                        if (callback != null) {
                            callback.onSucceed(mainTaskInfo);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public static int getOffsetTaskId(int taskId) {
        // Adds the current user's offset to any int. For example, 5 with an offset of 2 gives 7.
        return taskId + getInstance().getUserInfo().offset;
    }

    public static boolean lushipin() {
        return false;
    }

    public static void commitTask(Context context, NewCommitUtils.Type t, int taskType, OnCoinCallback coin) {
        // Dispatches on the enum's ordinal: 0 is a simple commit with amount 0, 1 an achievement
        // commit and 2 a reward claim. Any other ordinal does nothing. Reordering the constants of
        // NewCommitUtils.Type changes which branch runs.
        switch (t.ordinal()) {
            case 0:
                NewCommitUtils utils = new NewCommitUtils(context);
                utils.commitTaskSimple(taskType, 0, coin);
                break;

            case 1:
                NewCommitUtils utils2 = new NewCommitUtils(context);
                utils2.commitAchievementTask(taskType, coin);
                break;

            case 2:
                NewCommitUtils coinUtils = new NewCommitUtils(context);
                coinUtils.claimTaskReward(taskType, coin);
                break;

        }
    }

    public void showInvitation(Context context, int times, boolean isOpenInvitation) {
    }

    /**
     * Each id is searched in order: main map, novice map (only while count is below max), other,
     * extra, then loop. Ids found nowhere are skipped, and the output follows the order of the
     * ids. A non-numeric id throws NumberFormatException.
     */
    public ArrayList<LYTaskInfo> getTasksByIds(String[] ids) {
        ArrayList<LYTaskInfo> taskInfos = new ArrayList<>();
        for (String taskId : ids) {
            int id = Integer.parseInt(taskId);
            HashMap<Integer, LYTaskInfo> map = LYGameTaskManager.getInstance().getTaskInfoMaps();
            if (map != null && map.containsKey(id)) {

                taskInfos.add(map.get(id));

            } else {

                HashMap<Integer, LYTaskInfo> novice = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap();
                if (novice != null && novice.containsKey(id)
                        && novice.get(id).count < novice.get(id).max) {
                    taskInfos.add(novice.get(id));
                } else {
                    HashMap<Integer, LYTaskInfo> map2 = LYGameTaskManager.getInstance().getOtherTaskMap();
                    if (map2 != null && map2.containsKey(id)) {
                        taskInfos.add(map2.get(id));
                    } else {
                        HashMap<Integer, LYTaskInfo> map3 = LYGameTaskManager.getInstance().getExtraTaskMap();
                        if (map3 != null && map3.containsKey(id)) {
                            taskInfos.add(map3.get(id));
                        } else {
                            HashMap<Integer, LYTaskInfo> map4 = LYGameTaskManager.getInstance().getLoopTaskCountHashMap();
                            if (map4 != null && map4.containsKey(id)) {
                                taskInfos.add(map4.get(id));
                            }
                        }
                    }
                }
            }
        }
        return taskInfos;
    }


    public ArrayList<LYTaskInfo> getAllSortedTasks() {
        ArrayList<LYTaskInfo> taskList = getTasksFromMap(getTaskInfoMaps());
        taskList.addAll(getTasksFromMap(getNoviceTaskCountHashMap()));
        taskList.addAll(getTasksFromMap(getOtherTaskMap()));
        taskList.addAll(getTasksFromMap(getExtraTaskMap()));
        taskList.addAll(getTasksFromMap(getLoopTaskCountHashMap()));

        // Collects tasks with order_id > 0 from all five maps and sorts them by order_id, highest
        // first. A task present in two maps appears twice.
        Collections.sort(taskList, (info1, info2) -> info2.order_id - info1.order_id);

        return taskList;
    }

    public final ArrayList<LYTaskInfo> getTasksFromMap(HashMap<Integer, LYTaskInfo> map) {
        ArrayList<LYTaskInfo> list = new ArrayList<>();
        if (map != null) {
            for (LYTaskInfo info : map.values()) {
                if (info.order_id > 0) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public long getNextVideoTime(long time) {
        // A time of 0 reads the persisted value, defaulting to 0. Any other value schedules now
        // plus time and persists it, so 30000 at device time T stores T + 30000.
        if (time == 0) {
            nextVideoTime = LYConfigUtils.getLong(appContext, "next_Video_time", time);
        } else {
            nextVideoTime = System.currentTimeMillis() + time;
            LYConfigUtils.setLong(appContext, "next_Video_time", nextVideoTime);
        }
        return nextVideoTime;
    }


    public void setContinousSignList(List<LYContinousSignInfo> list) {
        this.continousSignList = list;
    }

    /**
     * The sign-day update is broadcast from onResponse. onSuccess and onError only log.
     */
    public void requestSignInfo(final Context context) {
        ContinousSignRequest signRequest = new ContinousSignRequest.ContinousSignRequestDefault(context);
        signRequest.token = userInfo.token;
        ContinousSignRequest request = new ContinousSignRequest(signRequest.context, signRequest);
        request.send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                UiHelper.sendBroadcastAction("ACTION_UPDATE_SIGN_DAY_LIST", context);
            }

            @Override
            public void onSuccess(LYBaseResponse baseResponse) {
                LYLog.d("TAG", "onResponse: ");
            }

            @Override
            public void onError(Exception e) {
                LYLog.d("TAG", "onError: ");
            }
        });
    }

    /**
     * 提交签到任务
     */
    public void claimReward(final Context context, int signDayId, final OnResultCallback listener) {
        // The progress dialog is cancelable here, unlike in showMoneyTaskDialog. Only result code
        // 200 reaches listener.onResult, with 200 as the value. Other codes only toast the server
        // message and leave the listener uncalled, while a request error toasts and calls onError.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在领取，请稍后");
        progressDialog.show();
        CommitContinousSignRequest signRequest = new CommitContinousSignRequest.CommitContinousSignRequestDefault(context);
        signRequest.token = getInstance().getUserInfo().token;
        signRequest.signDayId = signDayId;
        CommitContinousSignRequest request = new CommitContinousSignRequest(signRequest.context, signRequest);
        request.send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse baseResponse) {

            }

            @Override
            public void onSuccess(LYBaseResponse baseResponse) {
                progressDialog.dismiss();
                if (baseResponse.getResultCode() == 200) {
                    if (listener != null) {
                        listener.onResult(baseResponse.getResultCode());
                    }
                } else {
                    LYToastUtils.show(context, baseResponse.getMsg());
                }

            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                LYToastUtils.show(context, e.getMessage());
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }
}
