/*
 * Click handler for one row of SignInDialog's task list, holding that row's adapter and
 * LYTaskInfo. It switches on task_type. Types 8, 2, 3 and 1005 each log a sign-in event first and
 * then open their own flow, and any other type does nothing. Where SignInDialog.onTaskClicked is
 * called, it gets the dialog that owns the adapter.
 */
package miveren.dialog;

import android.app.Activity;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;

public class TaskClickListener implements View.OnClickListener {
    public final SignInDialog.TaskListAdapter adapter;
    public final LYTaskInfo taskInfo;
    public TaskClickListener(SignInDialog.TaskListAdapter adapter, LYTaskInfo taskInfo) {
        this.adapter = adapter;
        this.taskInfo = taskInfo;
    }


    @Override
    public void onClick(View view) {
        switch (taskInfo.task_type) {
            case 8:
                LYEventCommit.commitEvent(adapter.dialog.mContext, LYEventCommit.event_qiandao, "点击_签到任务_下载APP");
                // With a positive count and location allowed, task type 5 opens directly.
                // Otherwise a reward dialog for type 5 opens and the owning dialog is notified.
                if (taskInfo.count > 0 && LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
                    LYGameTaskManager.getInstance().showTask(adapter.dialog.mContext, 5, null);
                    return;
                } else {
                    LYGameTaskManager.getInstance().showRewardDialogWithCallback(adapter.dialog.mContext, 5, null);
                    SignInDialog.onTaskClicked(adapter.dialog);
                    return;
                }
            case 2:
                LYEventCommit.commitEvent(adapter.dialog.mContext, LYEventCommit.event_qiandao, "点击_签到任务_大转盘");
                LotteryDialog.show(adapter.dialog.mContext, new LotteryDialog.LotteryCallback() {
                    @Override
                    public void onLotteryResult(int coin) {
                        // The lottery result is stored as the task count. Once it reaches max,
                        // task_status becomes 1; for example, max 5 and coin 5 mark the task done.
                        // The adapter then redraws the row.
                        taskInfo.count = coin;
                        if (taskInfo.count >= taskInfo.max) {
                            taskInfo.task_status = 1;
                        }
                        adapter.notifyDataSetChanged();
                        SignInDialog.onTaskClicked(adapter.dialog);
                    }
                });
                return;
            case 3:
                LYEventCommit.commitEvent(adapter.dialog.mContext, LYEventCommit.event_qiandao, "点击_签到任务_观看视频");
                // The dialog's context is cast to Activity, so it must be one.
                LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) adapter.dialog.mContext,
                        3, true, true);
                SignInDialog.onTaskClicked(adapter.dialog);
                return;

            case 1005:
                LYEventCommit.commitEvent(adapter.dialog.mContext, LYEventCommit.event_qiandao, "点击_签到任务_新人红包");
                // The dialog is shown with a delay of 0, and onTaskClicked is not called on this
                // path.
                AnimatorHolder.showDelayed(adapter.dialog.mContext, 0);
                return;
        }
    }
}
