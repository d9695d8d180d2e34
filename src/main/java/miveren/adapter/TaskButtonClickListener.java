/*
 * Forwards a task button click to the adapter's listener, sending type 0 when the task's count
 * equals its limit and type 1 otherwise.
 */
package miveren.adapter;

import android.view.View;

import com.jalbero.tasks.model.LYTaskInfo;

import miveren.dialog.TaskItemClickListener;

public class TaskButtonClickListener implements View.OnClickListener {
    public final TaskListAdapter adapter;
    public final LYTaskInfo lyTaskInfo;

    public TaskButtonClickListener(TaskListAdapter adapter, final LYTaskInfo info) {
        this.adapter = adapter;
        this.lyTaskInfo = info;
    }

    @Override
    public void onClick(View p1) {
        // The adapter's listener must also implement TaskItemClickListener, or this cast throws
        // ClassCastException.
        if (lyTaskInfo.max == lyTaskInfo.count) {
            ((TaskItemClickListener) adapter.listener).onItemClick(0, lyTaskInfo);
        } else {
            ((TaskItemClickListener) adapter.listener).onItemClick(1, lyTaskInfo);
        }
    }
}
