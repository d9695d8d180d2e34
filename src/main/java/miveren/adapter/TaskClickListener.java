/*
 * Forwards a row's click to TaskListAdapter2.onTaskClick, passing the task found at the position
 * captured when that row was bound.
 */
package miveren.adapter;

import android.view.View;

public class TaskClickListener implements View.OnClickListener {
    public final TaskListAdapter2 adapter;
    public final int position;

    public TaskClickListener(TaskListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The task is read at click time, so if tasks changes without a rebind, this position can
        // point to another task or run out of range.
        this.adapter.onTaskClick(this.adapter.tasks.get(this.position));
    }
}
