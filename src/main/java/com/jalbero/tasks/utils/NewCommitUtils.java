/*
 * Submits task progress and claims task rewards against the server, checking the task state cached
 * by the LYGameTaskManager singleton before each request and updating that cache when a successful
 * response arrives. Each request carries the user's token and a key built from a type prefix, the
 * task id and either a timestamp or a caller id, passed with the user id to UiHelper.md5Appended.
 * Results and failures reach the caller only through the optional OnCoinCallback. On success,
 * broadcasts tell other screens to refresh counts and coins. claimTaskReward needs the task's
 * count to have reached its max, while commitTask and commitAchievementTask need it to still be
 * below max.
 */
package com.jalbero.tasks.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnCoinCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;

import miveren.dialog.VerifyDialog;
import miveren.helper.CheatChecker;
import miveren.helper.CoinRewardCallback;
import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.request.GetTaskRewardRequest;
import miveren.request.SubmitTaskRequest;
import miveren.response.TaskInfoResponse;
import miveren.response.TaskRewardResponse;

/**
 * 描述：任务的一些的工具类，提交等
 */
public class NewCommitUtils {

    /**
     * Used to build requests, run the device checks, show toasts and send broadcasts, including
     * from the response callbacks.
     */
    public final Context context;

    public NewCommitUtils(Context context) {
        this.context = context;
    }

    /**
     * Passes a null caller id, so commitTask falls back to the current time in the task key.
     * renward is sent as the coin amount and the video coin amount is 0.
     */
    public void commitTaskSimple(int taskId, int renward,OnCoinCallback onCoinCallback) {
        commitTask(null, taskId, renward, 0, onCoinCallback);
    }
    /**
     * Claims the reward of a finished task. The id is looked up in the daily, then achievement,
     * then loop task maps, and the map that holds it decides the key prefix.
     */
    public void claimTaskReward(final int taskId, final OnCoinCallback onCoinCallback) {
        String AchievementTask = "AchievementTask_";
        String TaskKey;
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskId);
        // The achievement prefix is chosen before knowing whether the achievement map holds the
        // id; when it does not, the loop lookup below replaces the prefix.
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskId);
            TaskKey = AchievementTask;
        } else {
            String dailyTask = "DailyTask_";
            TaskKey = dailyTask;
        }
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskId);
            String loopTask = "LoopTask_";
            TaskKey = loopTask;
        }
        // The key is built before validity is checked. For example, task 7 found in the daily map
        // at time t hashes DailyTask_7_t together with the user id. The timestamp makes each
        // attempt's key differ.
        String taskKey = UiHelper.md5Appended(new StringBuilder().append(TaskKey).append(taskId).append("_").append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
        if(taskInfo != null){
            LYLog.d("NewTaskUtil", "getDailyTaskReward: "+taskInfo.task_name+"|max="+taskInfo.max+"_count="+taskInfo.count);
            // The reward can be claimed only once count has reached max; for example, count 3 with
            // max 5 is rejected without a request.
            if (taskInfo.count < taskInfo.max) {
                if(onCoinCallback != null) {
                    onCoinCallback.onError(taskId, "该任务未完成，无法领取");
                }
                return;
            }
            // task_status 1 marks a reward already claimed, and the success handler below sets it.
            if(taskInfo.task_status == 1){
                if(onCoinCallback != null) {
                    onCoinCallback.onError(taskId, "该任务奖励已领取，不要重复提交");
                }
                return;
            }
            GetTaskRewardRequest.DefaultTaskRewardRequest builder = new GetTaskRewardRequest.DefaultTaskRewardRequest(context);
            builder.taskId = taskKey;
            builder.taskType = taskId;
            LYTaskInfo finalTaskInfo = taskInfo;
            // Achievement tasks send their max as the count; all other tasks send 0.
            builder.taskCount = finalTaskInfo.is_achievement == 1 ? finalTaskInfo.max : 0;
            builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
            new GetTaskRewardRequest(builder.context, builder).send(new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(LYBaseResponse response) {
                    if (response.isSuccess()) {
                        // The cast requires this request to produce a TaskInfoResponse on success,
                        // or a ClassCastException is thrown.
                        TaskInfoResponse response1 = (TaskInfoResponse) response;
                        // The task is looked up again instead of reusing the captured object, so
                        // the entry currently in the maps is the one that gets updated.
                        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskId);
                        if (taskInfo == null) {
                            taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskId);
                        }
                        if(taskInfo == null){
                            taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskId);
                        }
                        if (taskInfo != null) {
                            taskInfo.task_status = 1;
                            // Server count and max replace the local values only when positive, so
                            // a 0 in the response leaves them unchanged.
                            if (response1.taskCount > 0) {
                                taskInfo.count = response1.taskCount;
                            }
                            if (response1.taskMax > 0) {
                                taskInfo.max = response1.taskMax;
                            }
                        }
                        context.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
                        // Coin is always overwritten, silver and video coin values of -1 mean
                        // unchanged, and todayCoin grows by the reward instead of being replaced.
                        LYGameTaskManager.getInstance().getUserInfo().coin = response1.coin;
                        if (response1.silverCoin != -1) {
                            LYGameTaskManager.getInstance().getUserInfo().silver_coin = response1.silverCoin;
                        }
                        LYGameTaskManager.getInstance().getUserInfo().todayCoin += response1.reward;
                        if (response1.videoCoin != -1) {
                            LYGameTaskManager.getInstance().getUserInfo().video_coin = response1.videoCoin;
                        }
                        UiHelper.sendBroadcastAction("UPDATE_COIN", context);
                        // The second result value is the silver reward if positive, else the video
                        // coin reward if positive, else 0; for example, reward 10, silverReward 0
                        // and videoCoinReward 5 give onResult(10, 5).
                        if (onCoinCallback != null) {
                            if (response1.silverReward > 0) {
                                onCoinCallback.onResult(response1.reward, response1.silverReward);
                            } else if (response1.videoCoinReward > 0) {
                                onCoinCallback.onResult(response1.reward, response1.videoCoinReward);
                            } else {
                                onCoinCallback.onResult(response1.reward, 0);
                            }
                        }
                        if(LYGameTaskManager.getInstance().getInitCallback() != null){
                            LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
                        }
                        // User info is reloaded afterwards, and UPDATE_TASK_CHANGED is broadcast
                        // only if that reload succeeds; its failure is ignored.
                        LYUserCacheUtils cacheUtils = new LYUserCacheUtils(context);
                        cacheUtils.setListener(new OnSucceedListener() {
                            @Override
                            public void onSucceed() {
                                UiHelper.sendBroadcastAction("UPDATE_TASK_CHANGED", context);
                            }

                            @Override
                            public void onError(String errorMsg) {

                            }
                        });
                        cacheUtils.refreshUserInfo();
                    } else {
                        if(onCoinCallback != null) {
                            onCoinCallback.onError(taskId, response.getMsg());
                        }
                    }
                }

                @Override
                public void onResponse(LYBaseResponse response) {

                }

                @Override
                public void onError2(Exception e) {
                    // Any transport exception is reported with one generic retry message.
                    if (onCoinCallback != null) {
                        onCoinCallback.onError(taskId, "网络异常,请重试");
                    }
                }
            });
        } else {
            // The id was in none of the daily, achievement or loop maps.
            if(onCoinCallback != null) {
                onCoinCallback.onError(taskId, "无效的任务");
            }
        }
    }

    /**
     * Submits one unit of progress for a regular or novice task with the given coin and video coin
     * amounts. If the count from VerifyDialog is 3 or more, or CheatChecker.checkEnvironment
     * returns true, a toast is shown and the method returns without calling the callback at all.
     */
    public void commitTask(String Id, int taskId, int coin, int video_coin, OnCoinCallback onCoinCallback) {
        VerifyDialog.syncVerifyDay(context);
        int verifyCount = VerifyDialog.getVerifyCount(context);
        if (verifyCount >= 3) {
            LYToastUtils.show(context,"帐号异常,未通过验证");
            return;
        }
        if (CheatChecker.checkEnvironment(context)) {
            LYToastUtils.show(context,"设备异常");
            return;
        }

        if (taskId == 2) {
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            if (taskInfo != null) {
                int i = taskInfo.count;
                if (i > 0) {
                    int i1 = i % 5;
                }
            }
        }
        if (taskId == 36) {
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            if (taskInfo != null) {
                int i = taskInfo.count;
                if (i > 0) {
                    int i1 = i % 5;
                }
            }
        }
        if (taskId == 32) {
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            if (taskInfo != null) {
                int i = taskInfo.count;
                if (i > 0) {
                    int i1 = i % 5;
                }
            }
        }
        if (taskId == 31) {
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            if (taskInfo != null) {
                int i = taskInfo.count;
                if (i > 0) {
                    int i1 = i % 5;
                }
            }
        }
        if (taskId == 34) {
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            if (taskInfo != null) {
                int i = taskInfo.count;
                if (i > 0) {
                    int i1 = i % 5;
                }
            }
        }

        // The general task map is checked before the novice map.
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
        if(taskInfo == null){
            taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskId);
        }
        if(taskInfo != null) {
            LYLog.d("NewTaskUtil", "commitTask: "+taskInfo.task_name+"|max="+taskInfo.max+"_count="+taskInfo.count);
            // Submitting requires count below max; for example, count 5 with max 5 is rejected.
            if (taskInfo.count >= taskInfo.max) {//达到上限
                if(onCoinCallback != null) {
                    onCoinCallback.onError(taskId, "该奖励已完成");
                }
                return;
            }
            String TaskKey = "Task_";

            // A non-empty Id replaces the timestamp in the key, so repeated calls with the same Id
            // give the same key; null or empty falls back to the current time.
            String taskKey = UiHelper.md5Appended(new StringBuilder().append(TaskKey).append(taskId).append("_").append(TextUtils.isEmpty(Id) ? Long.valueOf(System.currentTimeMillis()) : Id), LYGameTaskManager.getInstance().getUserInfo().user_id);
            SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(context).setCoin(coin).setVideoCoin(video_coin);
            builder.taskId = taskKey;
            builder.taskType = taskId;
            builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
            // Response handling is handed to CoinRewardCallback, which gets this instance, the
            // task id and the caller's callback.
            builder.build().send(new CoinRewardCallback(this, taskId, onCoinCallback));
        } else {
            if(onCoinCallback != null) {
                onCoinCallback.onError(taskId, "无效的任务");
            }
        }
    }

    /**
     * Submits progress for a daily, achievement or loop task, using the same lookup order and key
     * scheme as claimTaskReward. It requires count below max, and on success it only updates the
     * count and reports the reward, leaving coin balances untouched.
     */
    public void commitAchievementTask(int taskId, OnCoinCallback onCoinCallback) {
        String AchievementTask = "AchievementTask_";
        String TaskKey;
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskId);
        if(taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskId);
            TaskKey = AchievementTask;
        } else {
            String dailyTask = "DailyTask_";
            TaskKey = dailyTask;
        }
        if(taskInfo == null){
            taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskId);
            String loopTask = "LoopTask_";
            TaskKey = loopTask;
        }
        String taskKey = UiHelper.md5Appended(new StringBuilder().append(TaskKey).append(taskId).append("_").append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
        if(taskInfo != null) {
            LYLog.d("NewTaskUtil", "commitAchievementTask: "+taskInfo.task_name+"|max="+taskInfo.max+"_count="+taskInfo.count);
            if (taskInfo.count >= taskInfo.max) {
                if(onCoinCallback != null) {
                    onCoinCallback.onError(taskId, "该任务已完成");
                }
                return;
            }
            SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(context);
            builder.taskId = taskKey;
            builder.taskType = taskId;
            // Achievement and loop tasks send their max as the count; all other tasks send 0.
            builder.taskCount = taskInfo.is_achievement == 1 || taskInfo.is_loop == 1 ? taskInfo.max : 0;
            builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
            builder.build().send(new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(LYBaseResponse response) {
                    if (response.isSuccess()) {
                        // This request is expected to return a TaskRewardResponse, unlike the
                        // TaskInfoResponse used when claiming.
                        TaskRewardResponse response1 = (TaskRewardResponse) response;

                        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskId);
                        if(taskInfo == null) {
                            taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskId);
                        }
                        if(taskInfo == null){
                            taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskId);
                        }
                        if (taskInfo != null) {
                            // A positive server count replaces the local count; otherwise the
                            // local count goes up by one, for example from 2 to 3.
                            if (response1.count > 0) {
                                taskInfo.count = response1.count;
                            } else {taskInfo.count++;
                            }
                        }
                        UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT",context);
                        if(onCoinCallback != null) {
                            // The second value is chosen as in claimTaskReward: silver reward
                            // first, then video coin reward, then 0.
                            if (response1.silverReward > 0) {
                                onCoinCallback.onResult(response1.reward, response1.silverReward);
                            }else if (response1.videoCoinReward > 0) {
                                onCoinCallback.onResult(response1.reward, response1.videoCoinReward);
                            } else {
                                onCoinCallback.onResult(response1.reward, 0);
                            }
                        }
                    } else {
                        if(onCoinCallback != null) {
                            onCoinCallback.onError(taskId, response.getMsg());
                        }
                    }
                }

                @Override
                public void onError2(Exception e) {
                    if (onCoinCallback != null){
                        onCoinCallback.onError(taskId, "网络异常,请重试");
                    }
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                }

            });
        } else {
            if(onCoinCallback != null) {
                onCoinCallback.onError(taskId, "无效的任务");
            }
        }
    }

    public enum Type {
        COMMIT_TASK,
        COMMIT_OTHER,
        GET_REWARD}
}
