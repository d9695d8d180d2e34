/*
 * Applies the result of a task reward request to the shared user state held by LYGameTaskManager
 * and reports it to the caller. The owning NewCommitUtils supplies the context for broadcasts.
 * taskId picks the task whose count rises. The optional OnCoinCallback receives either the reward
 * pair or an error. Only onSuccess and onError2 do anything; onResponse is left empty.
 */
package miveren.helper;

import android.content.Intent;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnCoinCallback;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.NewCommitUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.response.TaskRewardResponse;

/**
 * 金币奖励回调类
 * 处理任务完成后的金币奖励逻辑，包括更新用户信息和数据
 */
public class CoinRewardCallback implements BaseRequest.RequestCallback {

    /**
     * May be null; each use checks it first.
     */
    public final OnCoinCallback callback;
    public final int taskId;
    public final NewCommitUtils utils;

    /**
     * 构造函数
     *
     * @param utils    新提交工具类实例
     * @param taskId   任务ID
     * @param callback 金币奖励回调接口
     */
    public CoinRewardCallback(NewCommitUtils utils, int taskId, OnCoinCallback callback) {
        this.utils = utils;
        this.taskId = taskId;
        this.callback = callback;
    }

    /**
     * @param response 响应对象
     */
    @Override
    public void onResponse(LYBaseResponse response) {
    }

    /**
     * 请求成功后的回调方法
     * 处理金币奖励成功后的数据更新和广播发送
     *
     * @param response 响应对象
     */
    @Override
    public void onSuccess(LYBaseResponse response) {
        // 任务提交成功且获得奖励
        if (response.isSuccess()) {
            TaskRewardResponse taskRewardResponse = (TaskRewardResponse) response;
            // The task is looked up in the main task map first, then in the novice map; if neither
            // holds it, no count changes but balances are still updated.
            LYTaskInfo item = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            if (item == null) {
                item = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskId);
            }
            if (item != null) {
                item.count += 1;
            }
            utils.context.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
            // coin is overwritten with the server's total, while todayCoin is incremented by
            // reward, so handling the same response twice would double today's sum but not the
            // total.
            LYGameTaskManager.getInstance().getUserInfo().coin = taskRewardResponse.coin;
            // -1 marks a balance the response did not carry, leaving the stored value untouched;
            // videoCoin follows the same rule.
            if (taskRewardResponse.silverCoin != -1) {
                LYGameTaskManager.getInstance().getUserInfo().silver_coin = taskRewardResponse.silverCoin;
            }
            LYGameTaskManager.getInstance().getUserInfo().todayCoin += taskRewardResponse.reward;
            if (taskRewardResponse.videoCoin != -1) {
                LYGameTaskManager.getInstance().getUserInfo().video_coin = taskRewardResponse.videoCoin;
            }
            UiHelper.sendBroadcastAction("UPDATE_COIN", utils.context);
            if (callback != null) {
                // The second argument prefers silverReward, then videoCoinReward, else 0; for
                // example silverReward 0 and videoCoinReward 5 gives onResult(reward, 5).
                if (taskRewardResponse.silverReward > 0) {
                    callback.onResult(taskRewardResponse.reward, taskRewardResponse.silverReward);
                } else if (taskRewardResponse.videoCoinReward > 0) {
                    callback.onResult(taskRewardResponse.reward, taskRewardResponse.videoCoinReward);
                } else {
                    callback.onResult(taskRewardResponse.reward, 0);
                }
            }
            // The init callback gets the updated user info after the caller's own callback has
            // run.
            if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
            }
        } else {
            // 任务提交失败
            if (callback != null) {
                // A failed response passes taskId with the server message; onError2 passes fixed
                // network text instead.
                callback.onError(taskId, response.getMsg());
            }
        }
    }

    /**
     * 请求发生异常时的回调方法
     *
     * @param e 异常对象
     */
    @Override
    public void onError2(Exception e) {
        if (callback != null) {
            callback.onError(taskId, "网络异常,请重试");
        }
    }

}
