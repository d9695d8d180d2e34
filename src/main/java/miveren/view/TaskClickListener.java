package miveren.view;

import android.view.View;

import com.jalbero.tasks.maintask.LYDailyTasksViewNew;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * A daily task's button in the newer daily view: hands the task's type to the view's item
 * callback.
 */
public class TaskClickListener implements View.OnClickListener {

    public final LYDailyTasksViewNew.DailyTaskAdapterNew adapter;
    public final LYTaskInfo taskInfo;

    public TaskClickListener(LYDailyTasksViewNew.DailyTaskAdapterNew adapter, LYTaskInfo taskInfo) {
        this.adapter = adapter;
        this.taskInfo = taskInfo;
    }

    @Override
    public void onClick(View v) {
        LYDailyTasksViewNew.OnItemCallback callback = adapter.dailyTasksView.mItemCallback;
        if (callback != null) {
            callback.onTodo(taskInfo.task_type);
        }
    }
}
