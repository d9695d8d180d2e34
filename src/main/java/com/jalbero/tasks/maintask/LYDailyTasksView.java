/*
 * Shows a vertical RecyclerView of daily tasks, an ad slot and a "more" link, with each row drawn
 * from an LYTaskInfo object held by LYGameTaskManager. initView inflates the layout, attaches the
 * adapter, does a first refresh and registers this view with the manager. destroy removes that
 * registration and closes the ad helper. setTasksList picks, in the caller's order, the tasks
 * whose ids appear in the manager's map, and the adapter binds that list. updateView rebuilds the
 * id map, redraws the rows from the objects already chosen, then loads the ad.
 */
package com.jalbero.tasks.maintask;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miveren.log.UiHelper;
import miveren.view.CplListener;
import miveren.view.TaskView;

public class LYDailyTasksView extends TaskView implements OnTaskCountUpdateCallBack {

    public ViewGroup ad_container;
    public RecyclerView rv_daily_tasks;
    /**
     * Rows bound by the adapter, filled only by setTasksList, so the list stays empty until that
     * method is called.
     */
    public ArrayList<LYTaskInfo> taskLists = new ArrayList<>();
    /**
     * Rebuilt by updateMaps from the manager's map; putAll copies references, so its values are
     * the same LYTaskInfo objects the manager's map held.
     */
    public HashMap<Integer, LYTaskInfo> taskInfoMaps = new HashMap<>();
    public DailyTaskAdapter dailyTaskAdapter;
    public DownloadAdUtils downloadAdUtils;
    public LinearLayout ll_task_more;
    public OnItemCallback mItemCallback;

    public LYDailyTasksView(Context context) {
        super(context, 1);
    }

    @Override
    public int getLayoutId() {
        // viewType 1 picks the new layout and any other value picks the older one.
        return viewType == 1 ? R.layout.ly_view_daily_tasks_new : R.layout.ly_view_daily_tasks;
    }

    @Override
    public void initView() {
        view = layoutInflater.inflate(getLayoutId(), null);
        ad_container = view.findViewById(R.id.ad_container);
        rv_daily_tasks = view.findViewById(R.id.rv_daily_tasks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_daily_tasks.setLayoutManager(layoutManager);

        // The adapter must be set before updateView, which calls notifyDataSetChanged on it and
        // would throw on a null adapter.
        dailyTaskAdapter = new DailyTaskAdapter();
        rv_daily_tasks.setAdapter(dailyTaskAdapter);
        updateView();
        // Registered after the first refresh; only destroy removes it, so destroy must run for the
        // manager to drop this view.
        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(this);
        ll_task_more = view.findViewById(R.id.ll_task_more);
        ll_task_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYGameTaskManager.getInstance().showAchievement(mContext, 1);
            }
        });
    }

    /**
     * Creates the ad helper once and reuses it on later refreshes, so every updateView loads into
     * ad_container with the instance that destroy closes.
     */
    private void loadShanHuAd() {
        if (downloadAdUtils == null) {
            downloadAdUtils = new DownloadAdUtils(mContext);
        }
        downloadAdUtils.loadAd(ad_container);
    }

    /**
     * Clears and refills instead of replacing the map, so the same HashMap object is kept across
     * refreshes.
     */
    private void updateMaps() {
        if (taskInfoMaps == null) {
            taskInfoMaps = new HashMap<>();
        } else {
            taskInfoMaps.clear();
        }
        taskInfoMaps.putAll(LYGameTaskManager.getInstance().getTaskInfoMaps());
    }

    /**
     * Ids missing from the map are skipped and repeated ids give repeated rows: ids [3, 9, 3] with
     * only 3 known give two rows for task 3. A null list throws when iterated.
     */
    public void setTasksList(List<Integer> mtasks, OnItemCallback callback) {
        mItemCallback = callback;
        updateMaps();
        taskLists.clear();
        for (Integer mtask : mtasks) {
            if (taskInfoMaps.containsKey(mtask)) {
                taskLists.add(taskInfoMaps.get(mtask));
            }
        }
        updateMaps();
        // Only notifies the adapter; unlike updateView it does not load an ad.
        dailyTaskAdapter.notifyDataSetChanged();
    }

    public interface OnItemCallback {
        void onTodo(int pos);
    }

    @Override
    public void install(String apkPath) {

    }


    @Override
    public void destroy() {
        if (downloadAdUtils != null) {
            downloadAdUtils.close();
        }
        LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(this);
    }

    @Override
    public void update() {
        updateView();
    }

    /**
     * taskLists is not rebuilt here, so the redraw shows the current state of the LYTaskInfo
     * objects that setTasksList already chose.
     */
    @Override
    public void updateView() {
        updateMaps();
        updateMaps();
        dailyTaskAdapter.notifyDataSetChanged();
        loadShanHuAd();
    }

    @Override
    public boolean isShow() {
        return false;
    }

    /**
     * Item layout follows the enclosing view's viewType: 0 gives ly_item_main_task and anything
     * else gives ly_item_main_task_new. getLayoutId tests for 1, while this tests for 0.
     */
    public class DailyTaskAdapter extends RecyclerView.Adapter {
        /**
         * Gives code that holds only the adapter, such as the listener created in
         * onBindViewHolder, a reference to the enclosing view.
         */
        public final LYDailyTasksView dailyTasksView = LYDailyTasksView.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The outer field is qualified because the parameter viewType shadows it.
            return new TaskViewHolder(LayoutInflater.from(mContext).inflate(LYDailyTasksView.this.viewType == 0 ? R.layout.ly_item_main_task : R.layout.ly_item_main_task_new, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            // Reset on every bind because RecyclerView reuses holders between rows.
            taskViewHolder.rewardView.setVisibility(View.VISIBLE);
            LYTaskInfo taskInfo = taskLists.get(position);
            UiHelper.setTextAppended(new StringBuilder(), taskInfo.task_name, "", taskViewHolder.titleView);
            // Type 10004 shows max with the video_coin icon. Other types show reward times max
            // with ic_btn_coin, so reward 10 and max 3 show 30.
            if (taskInfo.task_type == 10004) {
                taskViewHolder.rewardView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_coin, 0, 0, 0);
                UiHelper.setTextWithInt(UiHelper.newBuilder(""), taskInfo.max, taskViewHolder.rewardView);
            } else {
                taskViewHolder.rewardView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_coin, 0, 0, 0);
                taskViewHolder.rewardView.setText(UiHelper.newBuilder("").append(taskInfo.reward * taskInfo.max).toString());
            }
            // findViewById returns null when the inflated item layout has no item_desc. An empty
            // or null description hides the view.
            if (taskViewHolder.descView != null) {
                if (!TextUtils.isEmpty(taskInfo.task_desc)) {
                    taskViewHolder.descView.setText(taskInfo.task_desc);
                    taskViewHolder.descView.setVisibility(View.VISIBLE);
                } else {
                    taskViewHolder.descView.setVisibility(View.GONE);
                }
            }
            // Max is set before progress so the progress is clamped against this row's max, not a
            // previous row's; count 2 with max 5 fills two fifths.
            taskViewHolder.progressBar.setMax(taskInfo.max);
            taskViewHolder.progressBar.setProgress(taskInfo.count);
            UiHelper.setTextWithInt(new StringBuilder().append(taskInfo.count).append("/"), taskInfo.max, taskViewHolder.taskInfoView);
            // Status 1, or count equal to max, shows bg_end and disables the button. Only exact
            // equality counts, so a count above max still shows bg_go.
            if (taskInfo.task_status == 1) {
                taskViewHolder.clickView.setImageResource(bg_end);
                taskViewHolder.clickView.setEnabled(false);
            } else {
                if (taskInfo.max == taskInfo.count) {
                    taskViewHolder.clickView.setImageResource(bg_end);
                    taskViewHolder.clickView.setEnabled(false);
                } else {
                    taskViewHolder.clickView.setImageResource(bg_go);
                    taskViewHolder.clickView.setEnabled(true);
                }
            }
            // A new listener on each bind captures this row's task, so a recycled holder never
            // acts on the task it showed before.
            taskViewHolder.clickView.setOnClickListener(new CplListener(this, taskInfo));
        }

        @Override
        public int getItemCount() {
            return taskLists.size();
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView descView;
            public TextView rewardView;
            public ProgressBar progressBar;
            public ImageView clickView;
            public TextView taskInfoView;

            /**
             * Looks up the six views once per holder so binding does not search the layout again.
             */
            public TaskViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.item_title);
                descView = view.findViewById(R.id.item_desc);
                rewardView = view.findViewById(R.id.item_reward);
                progressBar = view.findViewById(R.id.item_progress);
                clickView = view.findViewById(R.id.item_click);
                taskInfoView = view.findViewById(R.id.tv_task_info);
            }
        }

    }
}
