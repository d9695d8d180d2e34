/*
 * Lists daily or achievement tasks with a title, a progress bar, a count/limit label, the reward
 * in yuan and an action button. loadTasks fills the list from LYGameTaskManager's task maps and
 * sorts it. Binding sets the button from the task's state and wires it to TaskButtonClickListener,
 * which reports clicks through the listener field.
 */
package miveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miveren.log.UiHelper;

public class TaskListAdapter extends RecyclerView.Adapter {
    public List<LYTaskInfo> tasks = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;
    /**
     * Set by the owner; TaskButtonClickListener casts it to TaskItemClickListener before calling
     * it.
     */
    public TaskActionListener listener;
    public interface TaskActionListener {
        void onItemClick(int type, LYTaskInfo task);
    }
    public TaskListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Type 0 reads daily tasks with ids 2001 to 2016 and any other type reads achievement tasks
     * 3001 to 3011; missing ids are skipped and the result follows LYTaskInfo's natural ordering.
     */
    public void loadTasks(int type) {
        this.tasks.clear();
        LYTaskInfo task;
        if (type == 0) {
            for (int taskType = 2001; taskType <= 2016; taskType++) {
                task = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskType);
                if (task != null) {
                    this.tasks.add(task);
                }
            }
        } else {
            for (int taskType = 3001; taskType <= 3011; taskType++) {
                task = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
                if (task != null) {
                    this.tasks.add(task);
                }
            }
        }
        Collections.sort(tasks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TaskListAdapter.TaskViewHolder h = (TaskListAdapter.TaskViewHolder) holder;
            LYTaskInfo info = tasks.get(position);
            h.titleView.setText("" + info.task_name);
            // Setting max first keeps setProgress from being clamped by a smaller max left over
            // from the holder's previous task.
            h.progressBar.setMax(info.max);
            h.progressBar.setProgress(info.count);
            // The label reads count/max, e.g. 2/5.
            UiHelper.setTextWithInt(new StringBuilder().append(info.count).append("/"), info.max, h.infoView);
            // The reward, in coins, is converted to yuan by LYGameTaskManager.coinChangeYuan.
            h.incomeView.setText(UiHelper.newBuilder("").append(LYGameTaskManager.coinChangeYuan(info.reward)).append("").toString());

            // Status 1 shows the ended image and disables the button; count equal to max shows
            // receive; anything else, including a count past max, shows go.
            if (info.task_status == 1) {
                h.actionButton.setImageResource(R.drawable.btn_task_end);
                h.actionButton.setEnabled(false);
            } else if (info.max == info.count) {
                h.actionButton.setImageResource(R.drawable.btn_task_receive);
                h.actionButton.setEnabled(true);
            } else {
                h.actionButton.setImageResource(R.drawable.btn_task_go);
                h.actionButton.setEnabled(true);
            }
            // A new listener on each bind ties the button to this row's current task object.
            h.actionButton.setOnClickListener(new TaskButtonClickListener(this, info));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            View v = inflater.inflate(R.layout.ly_game_item_task, p1, false);
            return new TaskListAdapter.TaskViewHolder(v);
        }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, infoView, incomeView;
        public ProgressBar progressBar;
        public ImageView actionButton;

        public TaskViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.item_title);
            progressBar = v.findViewById(R.id.item_progress);
            actionButton = v.findViewById(R.id.item_click);
            infoView = v.findViewById(R.id.tv_task_info);
            incomeView = v.findViewById(R.id.tv_income);
        }
    }
}
