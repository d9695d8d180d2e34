/*
 * Shows the main task list dialog. It takes MainTaskInfo from LYGameTaskManager's cache or
 * requests it, then builds one task view per item according to its type and stacks the views in a
 * container. onShow renders or loads the list, registers receivers for task count updates and
 * package installs, and loads a banner ad; the receivers refresh the existing task views rather
 * than rebuilding them. A chronometer counts down to the next midnight of the server time.
 * onDismissed unregisters the receivers and releases the task views, and it opens the daily sign
 * dialog when showDailySign is set and the user's main view isn't hidden.
 */
package miveren.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.MainTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miveren.log.UiHelper;
import miveren.task.WakeUpUtils;
import miveren.view.CheckInTaskView;
import miveren.view.MoneyTaskView;
import miveren.view.ShareTaskView;
import miveren.view.SpeechVoiceTaskView;
import miveren.view.TaskItemView;
import miveren.view.TaskView;
import miveren.view.UpdateTaskView;
import miveren.view.VipWithdrawalView;

/**
 * 主线任务dialog
 */
public class MainTaskDialog extends LYBaseDialog implements View.OnClickListener, TaskView.TaskViewCallback {
    private static final String TAG = "LYNewMainTaskDialog";

    public static MainTaskDialog current;

    /**
     * Taken in customPanel from the manager's cache and replaced by each successful loadMainTask.
     */
    public MainTaskInfo mainTaskInfo;
    public DownloadAdUtils adUtils;
    /**
     * Views in display order that showGuide scans; renderTasks rebuilds it and releaseTaskViews
     * sets it to null.
     */
    public List<TaskView> taskViews;
    /**
     * When true, dismissing this dialog opens the daily sign dialog unless the user info hides the
     * main view.
     */
    public boolean showDailySign;

    public TextView cashedText;
    public View taskLayout;
    public ProgressBar loadingBar;
    public View errorLayout;
    public LinearLayout taskContainer;
    public Chronometer countdownTimer;
    public ViewGroup adContainer;

    // 各类型任务的界面
    public TaskItemView typeOneView;
    /**
     * Each typed field holds the view for the last item of that type built by renderTasks, so when
     * several items share a type only the last stays reachable here.
     */
    public UpdateTaskView typeTwoView;
    public CheckInTaskView typeThreeView;
    public ShareTaskView typeFourView;
    public MoneyTaskView typeFiveView;
    public VipWithdrawalView typeSixView;
    // id为55的任务界面
    public SpeechVoiceTaskView extraTaskView;

    /**
     * 监听任务变化的接收者
     */
    public BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    UiHelper.logDebug("action: ", action, TAG);
                }
                // Refreshes the views in place. The type five view is refreshed only when its
                // dialogShown flag is set, and the flag is cleared first.
                if ("UPDATE_TASK_COUNT".equals(action)) {
                    if (null != typeOneView) {
                        typeOneView.updateView();
                    }

                    if (null != typeThreeView) {
                        typeThreeView.refreshView();
                    }

                    if (null != typeFourView) {
                        typeFourView.updateView();
                    }

                    if (null != typeSixView) {
                        typeSixView.updateView();
                    }

                    if (null != typeFiveView && typeFiveView.dialogShown) {
                        typeFiveView.dialogShown = false;
                        typeFiveView.updateView();
                    }

                    if (null != extraTaskView) {
                        extraTaskView.update();
                    }

                    // The banner ad and the guide are also refreshed on every task count update.
                    loadBannerAd();
                    showGuide();
                }
            }
        }
    };

    /**
     * 监听应用安装的接受者
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    LYLog.i(TAG, "action: " + action);
                }
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {//安装
                    // Install broadcasts carry a data string such as package:com.example.app,
                    // whose scheme-specific part is the package name handed to the type two view.
                    String pkgName = URI.create(intent.getDataString()).getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(pkgName)) {
                        if (null != typeTwoView) {
                            typeTwoView.install(pkgName);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onShow() {
        super.onShow();
        // A cached info renders at once; otherwise the list is fetched with the loading spinner
        // shown.
        if (null != mainTaskInfo) {
            renderTasks();
        } else {
            loadMainTask(true);
        }

        //注册任务变化接受者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_TASK_COUNT");
        try {
            mContext.registerReceiver(userReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //注册应用安装接受者
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(packageReceiver, intentFilter);

        loadBannerAd();

        //事件埋点
        LYEventCommit.commitEvent(mContext, LYEventCommit.event_main_task, "主线任务打开");
    }

    //加载广告
    public final void loadBannerAd() {
        // The ad helper is created once and reused for every reload; onDismissed closes it.
        if (adUtils == null) {
            adUtils = new DownloadAdUtils(mContext);
        }
        adUtils.loadAd(adContainer);
    }

    public MainTaskDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Configuration.ORIENTATION_PORTRAIT, false, R.color.translucent);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootLayout = this.findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.setFitsSystemWindows(false); //设置dialog填充整个屏幕
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 显示第一个需要引导的任务的引导动画
     */
    public final void showGuide() {
        // Only the first view in display order that wants a guide and has an animation view gets
        // one, then the scan stops.
        if (null != taskViews) {
            for (int i = 0; i < taskViews.size(); i++) {
                TaskView taskView = taskViews.get(i);
                LYLog.d(TAG, UiHelper.newBuilder("isShowGuide: ").append(taskView.isShowGuide)
                        .append("_").append(taskView.getClass().getSimpleName()).toString());
                if (taskView.isShowGuide && null != taskView.getShowAnimView()) {
                    taskView.showGuideView();
                    return;
                }
            }
        }
    }

    /**
     * 更新引导动画回调
     */
    @Override
    public void updateGuideAnim() {
        showGuide();
    }

    /**
     * 提现成功回调
     */
    @Override
    public void withdrawalsSucceed() {
        // Reloads without the spinner, so the current list stays visible until the new one is
        // rendered.
        loadMainTask(false);
        loadBannerAd();
    }

    /**
     * 加载主线任务
     *
     * @param showLoading 是否需要显示loading，true需要显示loading，false不需要显示loading
     */
    public final void loadMainTask(boolean showLoading) {
        if (showLoading) {
            taskLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
        LYGameTaskManager.getInstance().requestMainTask(mContext, new OnMainTaskUpdateCallback() {
            @Override
            public void onSucceed(MainTaskInfo _mainTaskInfo) {
                mainTaskInfo = _mainTaskInfo;
                renderTasks();
            }

            @Override
            public void onError() {
                // On failure the error page, with its retry button, replaces both the list and the
                // spinner.
                taskLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    //渲染任务列表
    public final void renderTasks() {
        taskLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        // The container and the old views are cleared first, so each render rebuilds the list from
        // scratch instead of appending to it.
        taskContainer.removeAllViews();
        releaseTaskViews();
        taskViews = new ArrayList<>();

        UiHelper.setTextAppended(new StringBuilder(), mainTaskInfo.total_cash, "元", cashedText);

        if ((null != mainTaskInfo.items) && (mainTaskInfo.items.size() > 0)) {
            for (int i = 0; i < mainTaskInfo.items.size(); i++) {
                MainTaskInfo.MainTaskItem taskItem = mainTaskInfo.items.get(i);
                if (taskItem.type == 1) {
                    typeOneView = new TaskItemView(mContext);
                    typeOneView.setMainTaskItem(taskItem);
                    typeOneView.setOnCallback(this);
                    if (typeOneView.isShow()) {
                        taskContainer.addView(typeOneView.getTaskView(), createTaskLayoutParams());
                        taskViews.add(typeOneView);
                    }
                } else if (taskItem.type == 2) {
                    typeTwoView = new UpdateTaskView(mContext);
                    typeTwoView.setMainTaskItem(taskItem);
                    typeTwoView.setOnCallback(this);
                    if (typeTwoView.isShow()) {
                        taskContainer.addView(typeTwoView.getTaskView(), createTaskLayoutParams());
                        taskViews.add(typeTwoView);
                    }
                } else if (taskItem.type == 3) {
                    // Type three and type five views are added whatever isShow returns, though
                    // isShow is still called on them.
                    typeThreeView = new CheckInTaskView(mContext);
                    typeThreeView.setMainTaskItem(taskItem);
                    typeThreeView.setOnCallback(this);
                    typeThreeView.isShow();
                    taskContainer.addView(typeThreeView.getTaskView(), createTaskLayoutParams());
                    taskViews.add(typeThreeView);
                } else if (taskItem.type == 4) {
                    typeFourView = new ShareTaskView(mContext);
                    typeFourView.setMainTaskItem(taskItem);
                    typeFourView.setOnCallback(this);
                    if (typeFourView.isShow()) {
                        taskContainer.addView(typeFourView.getTaskView(), createTaskLayoutParams());
                        taskViews.add(typeFourView);
                    }
                } else if (taskItem.type == 5) {
                    typeFiveView = new MoneyTaskView(mContext);
                    typeFiveView.setMainTaskItem(taskItem);
                    typeFiveView.setOnCallback(this);
                    typeFiveView.isShow();
                    taskContainer.addView(typeFiveView.getTaskView(), createTaskLayoutParams());
                    taskViews.add(typeFiveView);
                } else if (taskItem.type == 6) {
                    typeSixView = new VipWithdrawalView(mContext);
                    typeSixView.setMainTaskItem(taskItem);
                    typeSixView.setOnCallback(this);
                    // A type 6 view is added only when setMainTaskItem leaves its amountInfo set.
                    if (typeSixView.amountInfo != null) {
                        taskContainer.addView(typeSixView.getTaskView(), createTaskLayoutParams());
                        taskViews.add(typeSixView);
                    }
                }
            }
        }

        //id为55的任务，添加到类型4任务之后
        if (LYGameTaskManager.getInstance().getTaskInfoMaps().containsKey(55)) {

            // indexOf gives -1 when no type four view was added, so the extra view then goes to
            // position 0 at the top. The positions match the container because each view in
            // taskViews was added to both in the same order. The extra view isn't put into
            // taskViews, so showGuide never picks it.
            int index = taskViews.indexOf(typeFourView);
            extraTaskView = new SpeechVoiceTaskView(mContext);
            extraTaskView.setOnCallback(this);
            if (extraTaskView.isShow()) {
                taskContainer.addView(extraTaskView.getTaskView(), index + 1, createTaskLayoutParams());
            }
        }

        // The guide appears one second after rendering; new Handler() binds to the looper of the
        // thread that runs renderTasks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, 1000);
    }

    /**
     * Full width, content height and a 5 dp bottom gap between task views.
     */
    public final LinearLayout.LayoutParams createTaskLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = LYDeviceUtils.dip2px(mContext, 5.0f);
        return params;
    }

    @Override
    public View customPanel() {
        View root_main_view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_main_task_new, null);

        View closeView = root_main_view.findViewById(R.id.close);
        closeView.setOnClickListener(this);

        cashedText = root_main_view.findViewById(R.id.tv_cashed);
        taskLayout = root_main_view.findViewById(R.id.ll_task_layout);
        loadingBar = root_main_view.findViewById(R.id.loading_progressbar);
        errorLayout = root_main_view.findViewById(R.id.ll_error_page_layout);

        // Retry reloads with the spinner shown.
        TextView retryBtn = errorLayout.findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMainTask(true);
            }
        });

        //根据用户创建时间判断是否是当天新用户，选择顶部背景图
        ImageView topBanner = root_main_view.findViewById(R.id.ic_top_banner);
        if (topBanner != null) {
            if (need_show_new_bg(topBanner)) {
                topBanner.setBackgroundResource(R.drawable.newtask_head);
            } else {
                topBanner.setBackgroundResource(R.drawable.newtask_head_2);
            }
        }

        //获取服务器时间，和计时动画开始
        countdownTimer = root_main_view.findViewById(R.id.chronometer);
        countdownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {//1000ms/次
                // Counts down to the next midnight of the server clock in the default time zone.
                // One day is added, the time is cut to 00:00:00.000, and the difference in seconds
                // is formatted; a server time of 22:30:00 gives 5400 seconds.
                long webTime = LYGameTaskManager.getWebTime();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(webTime + (24 * 60 * 60 * 1000));
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.SECOND, 0);
                chronometer.setText(WakeUpUtils.formatDuration((c.getTimeInMillis() - webTime) / 1000L));
            }
        });
        countdownTimer.start();

        View contentLayout = root_main_view.findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Forces the content layout to the full device width and height.
        contentLayoutParams.width = LYDeviceUtils.getDeviceWidth(mContext);
        contentLayoutParams.height = LYDeviceUtils.getDeviceHeight(mContext);
        contentLayout.setLayoutParams(contentLayoutParams);
        taskContainer = root_main_view.findViewById(R.id.ll_main_task_container);

        // May be null here, in which case onShow loads it.
        mainTaskInfo = LYGameTaskManager.getInstance().getMainTaskInfo();
        adContainer = root_main_view.findViewById(R.id.ad_container);

        return root_main_view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Each unregister is caught on its own, so a failure on the first still lets the second
        // run.
        try {
            mContext.unregisterReceiver(userReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mContext.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adUtils != null) {
            adUtils.close();
        }

        if (null != countdownTimer) {
            countdownTimer.stop();
        }

        releaseTaskViews();

        // The daily sign dialog is opened only after this dialog's own cleanup, and only when the
        // flag is set and the user info doesn't hide the main view.
        if (showDailySign) {
            if (!LYGameTaskManager.getInstance().getUserInfo().hide_main_view) {
                LYGameTaskManager.getInstance().showDailySignDialog(mContext);
            }
        }

        current = null;
    }

    @Override
    public void onClick(final View view) {
        int viewId = view.getId();
        if (viewId == R.id.close) {
            dismiss();
        }
    }

    /**
     * 根据用户创建时间判断是否是当天新用户
     */
    private boolean need_show_new_bg(ImageView topBanner) {
        // Compares the formatted day of the user's creation time with today's local day; true
        // means the account was created today, which selects the newtask_head banner.
        final LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        long create_time_mills = WakeUpUtils.parseDateToMillis(userInfo.create_time);
        String createTimeDay = WakeUpUtils.formatDate(create_time_mills);
        long todayMills = System.currentTimeMillis();
        String todayDay = WakeUpUtils.formatDate(todayMills);
        boolean need_show_topBg = createTimeDay.equals(todayDay); //创建时间和本地时间是同一天
        return need_show_topBg;
    }

    /**
     * 释放所有任务界面资源
     */
    public final void releaseTaskViews() {
        // Clears the list, then releases each typed view as its class needs. Type one is destroyed
        // and message 0 is removed from its handler, type three is released, type five is removed
        // from the manager's update callbacks, and type two is destroyed with its countdown
        // stopped. The other views are only dropped.
        if (null != taskViews) {
            taskViews.clear();
            taskViews = null;
        }

        if (null != typeOneView) {
            typeOneView.destroy();
            typeOneView.handler.removeMessages(0);
            typeOneView = null;
        }

        if (null != typeThreeView) {
            typeThreeView.release();
            typeThreeView = null;
        }

        if (null != typeFourView) {
            typeFourView = null;
        }

        if (null != typeSixView) {
            typeSixView = null;
        }

        if (null != typeFiveView) {
            LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(typeFiveView);
            typeFiveView = null;
        }

        if (null != typeTwoView) {
            typeTwoView.destroy();
            if (null != typeTwoView.countdown) {
                typeTwoView.countdown.stop();
            }

            typeTwoView = null;
        }
        if (null != extraTaskView) {
            extraTaskView = null;
        }
    }
}
