/*
 * Submits task progress and claims task rewards against a server, checking local task records
 * first and writing the server's reply back into them. Each call looks up an LYTaskInfo by task
 * type in the maps held by the LYGameTaskManager singleton. It rejects the call locally when count
 * and max already decide the outcome, and otherwise sends a request carrying the user's token.
 * Results reach the caller through one of three callback interfaces, and each public entry also
 * stores its callback in a field, so an instance keeps only the latest callback of each kind.
 * Successful replies update count, max, status and coin values in the shared records and announce
 * the change by broadcast.
 */
package com.jalbero.tasks.task;

import android.content.Context;
import android.content.Intent;

import com.jalbero.base.utils.LYFormatUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import miveren.callback.CommitTaskCallback;
import miveren.dialog.VerifyDialog;
import miveren.helper.CheatChecker;
import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.request.GetTaskRewardRequest;
import miveren.request.SubmitTaskRequest;
import miveren.response.TaskInfoResponse;
import miveren.response.TaskRewardResponse;

/**
 * Holds the context used for toasts, requests and broadcasts; RewardVideoUtils creates a fresh
 * instance for each submission.
 */
public final class LYTaskUtils {
    public Context context;
    public String logTag = "TaskUtils";

    public LYTaskUtils(Context context) {
        this.context = context;
    }

    /**
     * Divides the coin amount by the user's coinRate as a float and rounds the result with
     * LYFormatUtils, so 500 coins at a rate of 100 give 5.0.
     */
    public static float coinChangeYuan(int coin) {
        return LYFormatUtils.formatFloatRound(coin * 1.0f /
                LYGameTaskManager.getInstance().getUserInfo().coinRate);
    }

    /**
     * Plain submission: both coin and videoCoin are sent as 0.
     */
    public void commitTask(int taskType, String taskId, CommitCallback callback) {
        commitTaskFull(taskType, taskId, 0, 0, callback);
    }

    /**
     * Sends only a video-coin amount; coin is fixed at 0.
     */
    public void commitMultipleTask(int taskType, String taskId, int videoCoin,
                                    CommitCallback callback) {
        commitTaskFull(taskType, taskId, 0, videoCoin, callback);
    }

    /**
     * Sends only a coin amount; RewardVideoUtils calls this with 0 after a finished video.
     */
    public void commitTaskWithAmount(int taskType, String taskId, int coin,
                                     CommitCallback callback) {
        commitTaskFull(taskType, taskId, coin, 0, callback);
    }

    /**
     * Two local gates run before any task lookup: VerifyDialog's count reaching 3, then
     * CheatChecker.checkEnvironment returning true. Each shows a toast and returns without calling
     * the callback. After that, a task whose count is at or above max fails through the callback,
     * and any other known task goes to the server in a SubmitTaskRequest. The reply is handled by
     * a CommitTaskCallback that receives this instance and the task type.
     */
    public void commitTaskFull(int taskType, String taskId, int coin, int videoCoin,
                               CommitCallback callback) {
        // Stored first, so even the early returns below leave the field holding this call's
        // callback.
        this.commitCallback = callback;

        // The day sync runs before the count is read, so the limit check compares the synced
        // value.
        VerifyDialog.syncVerifyDay(context);
        if (VerifyDialog.getVerifyCount(context) >= 3) {
            LYToastUtils.show(context, "帐号异常,未通过验证");
            return;
        }

        boolean checked = CheatChecker.checkEnvironment(context);
        if (checked) {
            LYToastUtils.show(context, "设备异常");
            return;
        }

        if (taskType == 2) {
            LYTaskInfo nTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (nTask != null && nTask.count > 0) {
                int ct = nTask.count % 5;
            }
        } else if (taskType == 36) {
            LYTaskInfo nTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (nTask != null && nTask.count > 0) {
                int ct = nTask.count % 5;
            }
        } else if (taskType == 32) {
            LYTaskInfo nTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (nTask != null && nTask.count > 0) {
                int ct = nTask.count % 5;
            }
        } else if (taskType == 31) {

            LYTaskInfo nTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (nTask != null && nTask.count > 0) {
                int ct = nTask.count % 5;
            }
        } else if (taskType == 34) {
            LYTaskInfo nTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (nTask != null && nTask.count > 0) {
                int ct = nTask.count % 5;
            }
        }

        // Falls back to the novice-task map when the main task map has no entry for this type; a
        // miss in both maps means the task is invalid.
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            LYLog.d(logTag, UiHelper.newBuilder("commitTask: ")
                    .append(taskInfo.task_name)
                    .append("|max=")
                    .append(taskInfo.max)
                    .append("_count=")
                    .append(taskInfo.count)
                    .toString());
            // Example: count 5 with max 5 fails here with the already-finished message and sends
            // nothing, while count 4 goes on to the request.
            if (taskInfo.count >= taskInfo.max) {
                commitCallback.onFailure(taskType, "该奖励已完成");
            } else {
                // coin and videoCoin go through builder setters, while id, type and token are
                // assigned as fields before build().
                SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(context)
                        .setCoin(coin)
                        .setVideoCoin(videoCoin);
                builder.taskId = taskId;
                builder.taskType = taskType;
                builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                builder.build()
                        .send(new CommitTaskCallback(this, taskType));
            }
        } else if (commitCallback != null) {
            // Reached when neither map has the type; if the callback is null, the miss is not
            // reported at all.
            commitCallback.onFailure(taskType, "无效的任务");
        }
    }

    /**
     * Callback from the most recent commitTaskFull call on this instance.
     */
    public CommitCallback commitCallback;

    /**
     * Result contract for commitTaskFull and its three wrappers; onFailure carries a message meant
     * to be shown to the user.
     */
    public interface CommitCallback {
        void onSuccess(int taskType, int coin, int videoCoin);

        void onFailure(int taskType, String msg);
    }

    /**
     * Callback from the latest commitAchievementTask call; only the invalid-task branch reads it,
     * while replies report through the method parameter.
     */
    public AchievementCallback achievementCallback;

    /**
     * Searches the daily, achievement and loop maps in that order, so a type present in more than
     * one map resolves to its daily record. Unlike commitTaskFull, this path runs no verification
     * or environment checks before sending.
     */
    public void commitAchievementTask(int taskType, String taskId, AchievementCallback callback) {
        this.achievementCallback = callback;
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskType);
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
        }
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            LYLog.d(logTag, UiHelper.newBuilder("commitAchievementTask: ")
                    .append(taskInfo.task_name)
                    .append("|max=")
                    .append(taskInfo.max)
                    .append("_count=")
                    .append(taskInfo.count)
                    .toString());
            // A task whose count has reached max fails locally and no request is sent.
            if (taskInfo.count >= taskInfo.max) {
                callback.onFailure(taskType, "该任务已完成");
            } else {
                SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(context);
                builder.taskId = taskId;
                builder.taskType = taskType;
                // Achievement and loop tasks send their max as the count, and every other task
                // sends 0; for example, a loop task with max 10 sends taskCount 10.
                builder.taskCount = taskInfo.is_achievement == 1 || taskInfo.is_loop == 1 ? taskInfo.max : 0;
                builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                builder.build()
                        .send(new BaseRequest.RequestCallback() {
                            @Override
                            public void onSuccess(LYBaseResponse response) {
                                // The cast assumes this request delivers a TaskRewardResponse on
                                // success.
                                if (response.isSuccess()) {
                                    TaskRewardResponse rewardResponse = (TaskRewardResponse) response;
                                    // The record is looked up again at reply time, in the same map
                                    // order, instead of reusing the record checked before sending.
                                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskType);
                                    if (taskInfo == null) {
                                        taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
                                    }
                                    if (taskInfo == null) {
                                        taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
                                    }
                                    if (taskInfo != null) {
                                        // A positive server count replaces the local one; zero or
                                        // less advances the local count by one, so 2 becomes 3.
                                        if (rewardResponse.count > 0) {
                                            taskInfo.count = rewardResponse.count;
                                        } else {
                                            taskInfo.count++;
                                        }
                                    }

                                    // Sent after the count update, so receivers of
                                    // UPDATE_TASK_COUNT read the new value.
                                    UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", context);

                                    // Reports through the parameter rather than the field, so a
                                    // newer call on this instance does not receive this result.
                                    if (callback != null) {
                                        callback.onSuccess(taskType, rewardResponse.coin, rewardResponse.videoCoinReward);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure(taskType, response.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // Transport failures map to a fixed retry message rather than the
                                // exception text.
                                if (callback != null) {
                                    callback.onFailure(taskType, "网络异常,请重试");
                                }
                            }

                            @Override
                            public void onResponse(LYBaseResponse response) {

                            }
                        });
            }
        } else {
            // Unknown types report through the field, which this call set from its parameter at
            // the start.
            if (achievementCallback != null) {
                achievementCallback.onFailure(taskType, "无效的任务");
            }
        }
    }

    /**
     * Same shape as CommitCallback; coin and videoCoin come from the TaskRewardResponse fields
     * coin and videoCoinReward.
     */
    public interface AchievementCallback {
        void onSuccess(int taskType, int coin, int videoCoin);

        void onFailure(int taskType, String msg);
    }

    /**
     * Callback from the latest getDailyTaskReward call. The local checks and both reply handlers
     * read this field rather than the parameter, so a later call on the same instance before a
     * reply arrives changes who receives that reply.
     */
    public DailyRewardCallback dailyRewardCallback;

    /**
     * Uses the same map order as commitAchievementTask, but the local rule is inverted: a claim
     * needs count at or above max and a task_status other than 1.
     */
    public void getDailyTaskReward(int taskType, String taskId, DailyRewardCallback callback) {
        this.dailyRewardCallback = callback;
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskType);
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
        }
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            LYLog.d(logTag, UiHelper.newBuilder("getDailyTaskReward: ")
                    .append(taskInfo.task_name)
                    .append("|max=")
                    .append(taskInfo.max)
                    .append("_count=")
                    .append(taskInfo.count)
                    .toString());
            // Example: count 2 with max 3 is refused as unfinished; count 3 with task_status 1 is
            // refused as already claimed; count 3 with any other status sends the claim.
            if (taskInfo.count < taskInfo.max) {
                dailyRewardCallback.onFailure(taskType, "该任务未完成，无法领取");
            } else if (taskInfo.task_status == 1) {
                dailyRewardCallback.onFailure(taskType, "该任务奖励已领取，不要重复提交");
            } else {
                GetTaskRewardRequest request = new GetTaskRewardRequest.DefaultTaskRewardRequest(context);
                request.taskId = taskId;
                request.taskType = taskType;
                // Only achievement tasks send max as the count here, so loop tasks send 0, unlike
                // in commitAchievementTask.
                request.taskCount = taskInfo.is_achievement == 1 ? taskInfo.max : 0;
                request.token = LYGameTaskManager.getInstance().getUserInfo().token;
                // The default request only gathers the fields; a new GetTaskRewardRequest is built
                // from its context and from the request itself, and that one is sent.
                new GetTaskRewardRequest(request.context, request)
                        .send(new BaseRequest.RequestCallback() {
                            @Override
                            public void onSuccess(LYBaseResponse response) {
                                if (response.isSuccess()) {
                                    TaskInfoResponse actionReward = (TaskInfoResponse) response;
                                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(taskType);
                                    if (taskInfo == null) {
                                        taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
                                    }
                                    if (taskInfo == null) {
                                        taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
                                    }
                                    if (taskInfo != null) {
                                        // Setting task_status to 1 makes the check above refuse a
                                        // repeat claim; count and max are replaced only by
                                        // positive server values.
                                        taskInfo.task_status = 1;
                                        if (actionReward.taskCount > 0) {
                                            taskInfo.count = actionReward.taskCount;
                                        }
                                        if (actionReward.taskMax > 0) {
                                            taskInfo.max = actionReward.taskMax;
                                        }
                                    }
                                    context.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));

                                    // The coin balance is overwritten with the server's value,
                                    // while todayCoin is increased by this reward.
                                    LYGameTaskManager.getInstance().getUserInfo().coin =
                                            actionReward.coin;
                                    // Fall back to the task's configured reward when the server returns none
                                    int reward = actionReward.reward;
                                    // Example: a reply with reward 0 for a task whose configured
                                    // reward is 50 adds 50; if no record was found, the 0 stands.
                                    if (reward == 0 && taskInfo != null) {
                                        reward = taskInfo.reward;
                                    }
                                    LYGameTaskManager.getInstance().getUserInfo().todayCoin += reward;
                                    context.sendBroadcast(new Intent("UPDATE_COIN"));

                                    // Refreshes the user info after the local update; only a
                                    // successful refresh sends UPDATE_TASK_CHANGED, and refresh
                                    // errors are ignored.
                                    LYUserCacheUtils userCacheUtils = new LYUserCacheUtils(context);
                                    userCacheUtils.setListener(new OnSucceedListener() {
                                        @Override
                                        public void onSucceed() {
                                            UiHelper.sendBroadcastAction("UPDATE_TASK_CHANGED", context);
                                        }

                                        @Override
                                        public void onError(String code) {

                                        }
                                    });
                                    userCacheUtils.refreshUserInfo();

                                    if (dailyRewardCallback != null) {
                                        // The caller receives the reward after the fallback, not
                                        // the raw server field.
                                        dailyRewardCallback.onSuccess(taskType, reward, actionReward.videoCoinReward);
                                    }

                                    // When set, the manager's init callback receives the updated
                                    // user info after the caller has been told.
                                    if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                                        LYGameTaskManager.getInstance().getInitCallback()
                                                .onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
                                    }
                                } else {
                                    if (dailyRewardCallback != null) {
                                        dailyRewardCallback.onFailure(taskType, response.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception error) {
                                if (dailyRewardCallback != null) {
                                    dailyRewardCallback.onFailure(taskType, "网络异常,请重试");
                                }
                            }

                            @Override
                            public void onResponse(LYBaseResponse response) {

                            }
                        });
            }
        } else {
            if (dailyRewardCallback != null) {
                dailyRewardCallback.onFailure(taskType, "无效的任务");
            }
        }
    }

    public interface DailyRewardCallback {
        void onSuccess(int taskType, int coin, int videoCoin);

        void onFailure(int taskType, String msg);
    }

}
