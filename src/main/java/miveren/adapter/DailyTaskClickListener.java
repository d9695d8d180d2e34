/*
 * Click listener tied to one task row; it passes that row's LYTaskInfo to
 * DailyTaskAdapter.dispatchClick, which runs the adapter's handleTaskClick.
 */
package miveren.adapter;

import android.view.View;

import com.jalbero.tasks.model.LYTaskInfo;

public class DailyTaskClickListener implements View.OnClickListener {
    public final DailyTaskAdapter adapter;
    public final LYTaskInfo info;

    public DailyTaskClickListener(DailyTaskAdapter adapter, LYTaskInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        DailyTaskAdapter.dispatchClick(adapter, info);
    }
}
