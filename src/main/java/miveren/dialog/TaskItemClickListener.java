package miveren.dialog;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;

import miveren.adapter.TaskListAdapter;

public
class TaskItemClickListener implements TaskListAdapter.TaskActionListener {
    public final Context context;

    public TaskItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(int type, LYTaskInfo task) {
        if(type == 0) {
            int actionType = task.is_achievement == 1 ? 1 : 0;
            LYGameTaskManager.getInstance().showTaskRewardDialog(context, actionType, task);
        } else {
            switch(task.task_type) {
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
