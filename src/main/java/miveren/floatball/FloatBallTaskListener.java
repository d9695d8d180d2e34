/*
 * Handles the reward from a floating-ball dialog: it looks up task 9 in the task manager's map
 * and, while that task's count is below its max, may forward the reward to the float ball
 * manager's callback, then refreshes the balls.
 */
package miveren.floatball;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.floatball.FloatBallManager;
import com.jalbero.tasks.model.LYTaskInfo;

import miveren.dialog.RewardDialog;
import miveren.model.TaskReward;

/**
 * 任务浮球奖励回调
 */
public class FloatBallTaskListener implements RewardDialog.RewardListener {

    public final FloatBallManager.BallClickHandler manager;

    public FloatBallTaskListener(FloatBallManager.BallClickHandler manager) {
        this.manager = manager;
    }

    @Override
    public void onRewardReady(TaskReward reward) {
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(9);
        if (taskInfo!=null){
            if (taskInfo.max > taskInfo.count){
                // The reward is forwarded only when the remaining count is smaller than the number
                // of ball infos. Example: max 10 and count 8 leave 2, so with 3 ball infos the
                // reward is forwarded, and with 2 it is not.
                if (taskInfo.max - taskInfo.count < manager.floatBallManager.floatBallInfos.size()) {
                    manager.floatBallManager.rewardCallback.onRewardReady(reward);
                }
                manager.floatBallManager.refreshIfVisible();
            }

        }
    }

}
