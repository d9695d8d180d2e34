package miveren.view;

import android.view.View;

import com.jalbero.tasks.maintask.LYDailyTasksView;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * A daily task's button: hands the task's type to the view's item callback.
 */
public class CplListener implements View.OnClickListener {

    public final LYDailyTasksView.DailyTaskAdapter adapter;
    public final LYTaskInfo taskInfo;

    public CplListener(LYDailyTasksView.DailyTaskAdapter adapter, LYTaskInfo taskInfo) {
        this.adapter = adapter;
        this.taskInfo = taskInfo;
    }

    @Override
    public void onClick(View v) {
        LYDailyTasksView.OnItemCallback callback = adapter.dailyTasksView.mItemCallback;
        if (callback != null) {
            callback.onTodo(taskInfo.task_type);
        }
    }
}
