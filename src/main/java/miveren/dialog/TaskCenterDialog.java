/*
 * Shows the task center dialog with two tabs, achievements and daily tasks, sharing one task list
 * adapter, plus an ad area. customPanel builds the views and must run before any click, broadcast
 * or ad call, since those use its fields. show registers a receiver for the UPDATE_TASK_CHANGED
 * action, which reloads the open tab and the ad; dismiss unregisters it. Switching tabs raises the
 * chosen button, hides its own red dot and recomputes the other tab's dot from the task manager's
 * maps.
 */
package miveren.dialog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;

import miveren.adapter.TaskListAdapter;
import miveren.log.UiHelper;

public class TaskCenterDialog extends LYBaseDialog implements View.OnClickListener {
    public ImageView achievementButton;
    public ImageView dailyTaskButton;
    public ImageView dailyPointBadge;
    public ImageView achievementPointBadge;
    public TaskListAdapter adapter;
    public RecyclerView taskList;
    public TextView titleView;
    /**
     * 1 means the achievement tab is open and 2 the daily tab; it starts at 0, which the receiver
     * treats like the daily tab.
     */
    public int tabIndex;
    /**
     * Created on the first loadAd, reused by later loads and closed in onDismissed.
     */
    public DownloadAdUtils adUtils;
    public ViewGroup adContainer;
    /**
     * 当前任务dialog
     */
    public static TaskCenterDialog current;

    public TaskCenterDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1,  false,  R.color.translucent);
        // On Lollipop and later the window draws under a transparent status bar, and the root view
        // stops fitting system windows so content is not padded below the bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));

            // findViewById can return null here, in which case the flag is skipped.
            View v = findViewById(R.id.root_layout);
            if(v != null) {
                v.setFitsSystemWindows(false);
            }

        }
        // The last two calls block closing by outside touch and by the back key, so the dialog
        // closes through the close button or a dismiss() call.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    /**
     * Creates the ad helper once and reloads the ad into the container on each call; adContainer
     * is set in customPanel and is null before it runs.
     */
    public final void loadAd() {
        if(adUtils == null) {
            adUtils = new DownloadAdUtils(mContext);
        }
        adUtils.loadAd(adContainer);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View customPanel() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.ly_game_tasks, null);

        achievementButton = view.findViewById(R.id.achievement);
        achievementButton.setOnClickListener(this);
        dailyTaskButton = view.findViewById(R.id.dailytask);
        dailyTaskButton.setOnClickListener(this);
        dailyPointBadge = view.findViewById(R.id.daily_point);
        achievementPointBadge = view.findViewById(R.id.achievement_point);
        taskList = view.findViewById(R.id.tasks);
        // One adapter serves both tabs; onClick switches its content with loadTasks.
        adapter = new TaskListAdapter(mContext);
        taskList.setLayoutManager(new LinearLayoutManager(mContext));
        taskList.setAdapter(adapter);
        view.findViewById(R.id.close).setOnClickListener(this);
        titleView = view.findViewById(R.id.title);
        adContainer = view.findViewById(R.id.ad_container);
        return view;
    }

    public BroadcastReceiver taskStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads whichever tab is open by simulating a click on its button, which also
            // refreshes the red dots, then reloads the ad.
            if("UPDATE_TASK_CHANGED".equals(intent.getAction())) {
                if(tabIndex == 1)
                    achievementButton.callOnClick();
                else
                    dailyTaskButton.callOnClick();
                loadAd();
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            // Unregistering throws if the receiver is not registered, for example when dismiss
            // runs without show; the catch keeps dismiss from failing.
            mContext.unregisterReceiver(taskStatusReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.achievement) {
            titleView.setText("");
            tabIndex = 1;
            LYGameTaskManager.getInstance().getAchievementTaskMap();
            // The achievement tab loads adapter type 1; the daily tab loads type 0.
            adapter.loadTasks(1);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A higher translationZ draws the selected tab button above the other.
                achievementButton.setTranslationZ(1);
                dailyTaskButton.setTranslationZ(0);
            }
            //刷新小红点
            achievementPointBadge.setVisibility(View.INVISIBLE);
            // A daily task not in status 1 whose count has reached max lights the daily dot; if
            // none qualify the dot keeps its current visibility.
            for(Integer key : LYGameTaskManager.getInstance().getDailyTaskMap().keySet()) {
                LYTaskInfo task = LYGameTaskManager.getInstance().getDailyTaskMap().get(key);
                if(task != null && task.task_status != 1) {
                    if(task.count == task.max) {
                        dailyPointBadge.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if(v.getId() == R.id.dailytask) {
            titleView.setText("");
            tabIndex = 2;
            LYGameTaskManager.getInstance().getDailyTaskMap();
            adapter.loadTasks(0);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dailyTaskButton.setTranslationZ(1);
                achievementButton.setTranslationZ(0);
            }
            //刷新小红点
            dailyPointBadge.setVisibility(View.INVISIBLE);
            // Same check for achievements; the return stops at the first qualifying task, and
            // nothing follows the loop.
            for(Integer key : LYGameTaskManager.getInstance().getAchievementTaskMap().keySet()) {
                LYTaskInfo task = LYGameTaskManager.getInstance().getAchievementTaskMap().get(key);
                if(task != null && task.task_status != 1) {
                    if(task.count == task.max) {
                        achievementPointBadge.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        } else if(v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if(null != adUtils) {
            adUtils.close();
        }
        // Clearing current stops TaskItemClickListener from dismissing a dialog that is already
        // gone.
        current = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each show loads the ad again; the receiver also reloads it on task updates.
        loadAd();
    }

    @Override
    public void show() {
        super.show();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_TASK_CHANGED");
        // Registered after super.show so each show pairs with the unregister in dismiss.
        mContext.registerReceiver(taskStatusReceiver, intentFilter);
    }

}
