/*
 * Routes task clicks. As a row click listener for WelfareDialog's task list it passes the task to
 * WelfareDialog.dispatchTaskClick. As a TaskListAdapter action listener it either opens the reward
 * dialog or closes the task center, opening the lottery for some task types.
 */
package miveren.dialog;

import android.content.Context;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;

import miveren.adapter.TaskListAdapter;

public
class TaskItemClickListener implements TaskListAdapter.TaskActionListener, View.OnClickListener {
    public final Context context;
    /** The row of WelfareDialog's task list that this listener serves as a click listener. */
    public WelfareDialog.TaskAdapter adapter;
    public LYTaskInfo task;

    /**
     * This constructor leaves adapter and task null, so onClick needs the other constructor;
     * onItemClick uses only the context.
     */
    public TaskItemClickListener(Context context) {
        this.context = context;
    }

    public TaskItemClickListener(WelfareDialog.TaskAdapter adapter, LYTaskInfo task) {
        this(adapter.dialog.mContext);
        this.adapter = adapter;
        this.task = task;
    }

    /**
     * A welfare task whose count has reached max is claimed (0); any other is started (1).
     */
    @Override
    public void onClick(View v) {
        WelfareDialog.dispatchTaskClick(adapter.dialog, task.max == task.count ? 0 : 1, task);
    }

    @Override
    public void onItemClick(int type, LYTaskInfo task) {
        if(type == 0) {
            // Achievement tasks open the reward dialog with action type 1, others with 0.
            int actionType = task.is_achievement == 1 ? 1 : 0;
            LYGameTaskManager.getInstance().showTaskRewardDialog(context, actionType, task);
        } else {
            switch(task.task_type) {
                // These task types close the task center, log the lottery page view and open the
                // lottery; every other type only closes the task center.
                case 2001:
                case 3001:
                case 2004:
                case 3005:
                    if(TaskCenterDialog.current != null) TaskCenterDialog.current.dismiss();
                    LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_LOTTERY);
                    LYGameTaskManager.getInstance().showLotteryDialog(context, null);
                    break;
                default:
                    if(TaskCenterDialog.current != null) TaskCenterDialog.current.dismiss();
                    break;
            }
        }
    }
}
