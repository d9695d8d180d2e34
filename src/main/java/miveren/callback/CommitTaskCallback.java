package miveren.callback;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.task.LYTaskUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.response.TaskRewardResponse;

/**
 * The answer to a task submit of LYTaskUtils: counts the task, takes the balances the server sends
 * and passes the reward to the utils' commit callback.
 */
public class CommitTaskCallback implements BaseRequest.RequestCallback {

    public final LYTaskUtils utils;
    public final int taskType;

    public CommitTaskCallback(LYTaskUtils utils, int taskType) {
        this.utils = utils;
        this.taskType = taskType;
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        LYTaskUtils.CommitCallback callback = utils.commitCallback;
        if (response == null || !response.isSuccess()) {
            if (callback != null) {
                callback.onFailure(taskType, response == null ? "网络异常,请重试" : response.getMsg());
            }
            return;
        }
        TaskRewardResponse reward = (TaskRewardResponse) response;
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            taskInfo.count = reward.count > 0 ? reward.count : taskInfo.count + 1;
        }
        // -1 marks a balance the server left out
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        if (reward.coin != -1) {
            userInfo.coin = reward.coin;
        }
        userInfo.todayCoin += reward.reward;
        if (reward.silverCoin != -1) {
            userInfo.silver_coin = reward.silverCoin;
        }
        if (reward.videoCoin != -1) {
            userInfo.video_coin = reward.videoCoin;
        }
        UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", utils.context);
        UiHelper.sendBroadcastAction("UPDATE_COIN", utils.context);
        if (callback != null) {
            callback.onSuccess(taskType, reward.reward, reward.videoCoinReward);
        }
        if (LYGameTaskManager.getInstance().getInitCallback() != null) {
            LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(userInfo);
        }
    }

    @Override
    public void onError(Exception e) {
        if (utils.commitCallback != null) {
            utils.commitCallback.onFailure(taskType, "网络异常,请重试");
        }
    }
}
