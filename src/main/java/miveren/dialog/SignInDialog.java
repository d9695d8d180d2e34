package miveren.dialog;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYSignDay;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.List;

import miveren.request.GameSignTaskListRequest;

/**
 * Daily sign-in of the game model: a row of sign days with their cash rewards, and the tasks that
 * must be done today before today's day can be signed (SignInClickListener, TaskClickListener).
 */
public class SignInDialog extends ListDialog {

    public static SignInDialog current;

    public LYSignTaskGroup signTaskGroup;
    public boolean taskCompleted;
    public ProgressDialog progressDialog;
    public List<LYTaskInfo> tasks = new ArrayList<>();
    public TextView signDaysText;
    public SignInAdapter signAdapter;
    public TaskListAdapter taskAdapter;

    public BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTaskClicked(SignInDialog.this);
        }
    };

    public SignInDialog(Context context) {
        super(context);
        signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup;
        if (signTaskGroup != null) {
            refreshTasks();
            refreshViews();
        } else {
            new GameSignTaskListRequest.GameSignTaskListRequestBuilder(context).build().send(new SignTaskCallback(this));
        }
    }

    @Override
    public View customPanel() {
        View view = inflateList("每日签到");
        signDaysText = view.findViewById(R.id.tv_content);
        RecyclerView dayList = view.findViewById(R.id.recycler);
        dayList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        dayList.setAdapter(signAdapter = new SignInAdapter());
        setList(view, R.id.recycler2, taskAdapter = new TaskListAdapter());
        return view;
    }

    /**
     * Index of the day to sign next, or of today once signed; the days repeat in a cycle of the
     * group's length.
     */
    public final int todayIndex() {
        int size = signTaskGroup.list.size();
        int index = signTaskGroup.signStatus == 1 ? signTaskGroup.signDay - 1 : signTaskGroup.signDay;
        return size == 0 ? 0 : Math.max(index, 0) % size;
    }

    /**
     * Today's tasks with their progress from the manager's task map; a task whose progress
     * reaches its target is done.
     */
    public void refreshTasks() {
        tasks = new ArrayList<>();
        if (signTaskGroup.list == null || signTaskGroup.list.isEmpty()) {
            return;
        }
        List<LYSignTaskGroup.LYSignTaskItem.Task> signTasks = signTaskGroup.list.get(todayIndex()).tasks;
        taskCompleted = true;
        for (int i = 0; signTasks != null && i < signTasks.size(); i++) {
            LYSignTaskGroup.LYSignTaskItem.Task signTask = signTasks.get(i);
            LYTaskInfo record = LYGameTaskManager.getInstance().getTaskInfoMaps().get(signTask.task_type);
            LYTaskInfo task = new LYTaskInfo();
            task.task_type = signTask.task_type;
            task.task_name = signTask.task_name;
            task.max = signTask.count;
            task.count = record == null ? 0 : Math.min(record.count, task.max);
            task.task_status = task.count >= task.max ? 1 : 0;
            taskCompleted &= task.task_status == 1;
            tasks.add(task);
        }
    }

    public void refreshViews() {
        signDaysText.setText("已连续签到" + signTaskGroup.signDay + "天，"
                + (signTaskGroup.signStatus == 1 ? "今日已签到" : taskCompleted ? "点击今日红包签到" : "完成下方任务后可签到"));
        signAdapter.notifyDataSetChanged();
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * A task was started from the list: its progress may have moved, so the list is read again.
     */
    public static void onTaskClicked(SignInDialog dialog) {
        if (dialog.signTaskGroup != null) {
            dialog.refreshTasks();
            dialog.refreshViews();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        mContext.registerReceiver(taskReceiver, new IntentFilter("UPDATE_TASK_COUNT"));
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        try {
            mContext.unregisterReceiver(taskReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (current == this) {
            current = null;
        }
    }

    public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder> {
        public final SignInDialog dialog = SignInDialog.this;

        @Override
        public int getItemCount() {
            return signTaskGroup == null || signTaskGroup.list == null ? 0 : signTaskGroup.list.size();
        }

        @NonNull
        @Override
        public SignInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SignInViewHolder(ItemViewHolder.inflate(parent));
        }

        @Override
        public void onBindViewHolder(@NonNull SignInViewHolder holder, int position) {
            LYSignDay signDay = new LYSignDay();
            signDay.day = position + 1;
            signDay.money = signTaskGroup.list.get(position).reward;
            boolean today = position == todayIndex();
            boolean signed = position < todayIndex() || today && signTaskGroup.signStatus == 1;
            holder.titleText.setText("第" + signDay.day + "天");
            holder.descText.setText(signDay.money + "元");
            holder.actionButton.setText(signed ? "已签到" : today ? "签到" : "");
            // The selected day is the one that can be signed now.
            holder.signLayout.setSelected(today && signTaskGroup.signStatus == 0);
            holder.signLayout.setOnClickListener(new SignInClickListener(this, holder, signDay));
        }

        public class SignInViewHolder extends ItemViewHolder {
            public final View signLayout;

            public SignInViewHolder(View itemView) {
                super(itemView);
                signLayout = itemView;
            }
        }
    }

    public class TaskListAdapter extends ItemAdapter {
        public final SignInDialog dialog = SignInDialog.this;

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            LYTaskInfo task = tasks.get(position);
            holder.titleText.setText(task.task_name);
            holder.descText.setText(task.count + "/" + task.max);
            holder.actionButton.setText("");
            holder.actionButton.setBackgroundResource(task.task_status == 1 ? R.drawable.btn_task_end : R.drawable.btn_task_go);
            holder.actionButton.setOnClickListener(task.task_status == 1 ? null : new TaskClickListener(this, task));
        }
    }
}
