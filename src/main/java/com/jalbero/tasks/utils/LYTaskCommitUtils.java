/*
 * Builds a task id, looks up the matching task record and submits the task through LYTaskUtils.
 * TaskType values choose either an id recipe in getPutTaskId or a record from LYGameTaskManager's
 * daily, achievement or loop maps in getTaskInfo, and many values are handled by both, so callers
 * chain both before commitTaskWithCallback or commintTask. commitTaskById instead takes a numeric
 * task type, builds the id through selectTaskId, asks LYTaskUtils for the daily reward and reports
 * progress to progressListener. A switch that matches no case leaves the earlier value of its
 * field in place.
 */
package com.jalbero.tasks.utils;

import android.content.Context;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;

import miveren.log.UiHelper;

/**
 * This is a single shared instance holding mutable taskId and taskInfo. Calls are chained, for
 * example getPutTaskId(...).getTaskInfo(...).commitTaskWithCallback(...), and each one overwrites
 * state left by earlier callers.
 */
public class LYTaskCommitUtils {
    /**
     * Created eagerly when the class loads; getInstance returns this object unless the public
     * field is reassigned.
     */
    public static LYTaskCommitUtils instance = new LYTaskCommitUtils();

    public static LYTaskCommitUtils getInstance() {
        return instance;
    }

    /**
     * Map lookups give null for a missing key, and both commit methods treat a null record as
     * nothing to submit.
     */
    public LYTaskInfo taskInfo = null;
    public String taskId = null;

    /**
     * Maps a numeric task type to a prefix and passes the prefix, a time part and the user id to
     * UiHelper.md5Appended. Most cases append System.currentTimeMillis(), so the input differs on
     * every call, for example task_daily_pass followed by the current millis. Case 2002 appends
     * LYDateUtils.getToday() instead, so repeated calls on one day give the same input. Unlisted
     * numbers leave taskId unchanged.
     */
    public LYTaskCommitUtils selectTaskId(int task_type) {
        switch (task_type) {
            case 2001:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("reward_daily_watch_video_").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 2002:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("reward_").append(LYDateUtils.getToday()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 2003:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_four_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 2004:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_luck_draw").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 2010:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_synthesis_number").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 2015:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_six_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 2016:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_pass").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 3001:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("reward_achievement_watch_video_").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 3002:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_four_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 3003:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_five_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 3004:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_six_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 3005:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_luck_draw").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 3006:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_level").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 3011:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_synthesis_number").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case 4001:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("reward_loop_watch_video_").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
        }
        return this;
    }

    public void commintTask(Context context) {
        // Submits only while count differs from max; for example, count 3 of max 5 submits and 5
        // of 5 does nothing. Both result callbacks are empty, so the outcome is not reported.
        if (taskInfo != null && taskInfo.count != taskInfo.max) {
            LYTaskUtils taskUtils = new LYTaskUtils(context);
            taskUtils.commitAchievementTask(taskInfo.task_type, taskId, new LYTaskUtils.AchievementCallback() {
                @Override
                public void onSuccess(int coin, int user_level, int user_exp) {

                }

                @Override
                public void onFailure(int code, String error) {

                }
            });
        }
    }


    /**
     * PUT_ values only feed getPutTaskId and GET_ values only feed getTaskInfo; each unprefixed
     * value (clears, lotteries, levels, synthesis counts) is handled by both, so one value can
     * drive a whole chain.
     */
    public enum TaskType {
        PUT_DAILY_LOGIN,
        PUT_DAILY_REWARDVIDEO,
        GET_DAILY_REWARDVIDEO,
        PUT_ACHIEVEMENT_REWARDVIDEO,
        GET_ACHIEVEMENT_REWARDVIDEO,
        PUT_LOOP_REWARDVIDEO,
        GET_LOOP_REWARDVIDEO,
        GET_DAILY_LOGIN,
        ACHIEVEMENT_CLEAR4,
        DAILY_CLEAR4,
        DAILY_CLEAR6,
        ACHIEVEMENT_CLEAR5,
        ACHIEVEMENT_CLEAR6,
        ACHIEVEMENT_LOTTERY,
        DAILY_LOTTERY,
        ACHIEVEMENT_LEVEL,
        DAILY_LEVEL,
        TASK_DAILY_SYNTHESIS_NUMBER,
        TASK_ACHIEVEMENT_SYNTHESIS_NUMBER,
    }

    /**
     * GET_ values match no case here, so they leave taskId unchanged.
     */
    public LYTaskCommitUtils getPutTaskId(TaskType taskType) {
        switch (taskType) {
            case PUT_DAILY_LOGIN:
                // This is the only case that uses md5WithTimestamp, fed with today's date followed
                // by the user id and no prefix; every other case uses md5Appended with a prefix
                // and the current millis.
                taskId = UiHelper.md5WithTimestamp(new StringBuilder().append(LYDateUtils.getToday()).append(
                        LYGameTaskManager.getInstance().getUserInfo().user_id
                ));
                break;
            case PUT_DAILY_REWARDVIDEO:
                // The video prefixes here lack the reward_ of selectTaskId's (daily_watch_video_
                // against reward_daily_watch_video_), so the two methods build different inputs
                // for the same task.
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("daily_watch_video_").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case PUT_ACHIEVEMENT_REWARDVIDEO:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("achievement_watch_video_").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case PUT_LOOP_REWARDVIDEO:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("loop_watch_video_").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case ACHIEVEMENT_CLEAR5:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_five_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case ACHIEVEMENT_CLEAR6:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_six_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case ACHIEVEMENT_CLEAR4:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_four_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case DAILY_CLEAR6:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_six_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case DAILY_CLEAR4:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_four_clear").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case ACHIEVEMENT_LOTTERY:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_luck_draw").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case DAILY_LOTTERY:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_luck_draw").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case ACHIEVEMENT_LEVEL:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_level").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case DAILY_LEVEL:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("DAILY_LEVEL").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case TASK_DAILY_SYNTHESIS_NUMBER:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_daily_synthesis_number").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
            case TASK_ACHIEVEMENT_SYNTHESIS_NUMBER:
                taskId = UiHelper.md5Appended(UiHelper.newBuilder("task_achievement_synthesis_number").append(System.currentTimeMillis()),
                        LYGameTaskManager.getInstance().getUserInfo().user_id);
                break;
        }
        return this;
    }

    public LYTaskCommitUtils getTaskInfo(TaskType taskType) {
        // Each value maps to a numeric key in the daily map (2xxx), achievement map (3xxx) or loop
        // map (4001), matching the numbers selectTaskId handles; for example, DAILY_CLEAR4 reads
        // key 2003, whose prefix there is task_daily_four_clear. PUT_ values leave taskInfo
        // unchanged.
        switch (taskType) {
            case GET_DAILY_LOGIN:
                taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2002);
                break;
            case GET_DAILY_REWARDVIDEO:
                taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2001);
                break;
            case DAILY_CLEAR4:
                taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2003);
                break;
            case DAILY_CLEAR6:
                taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2015);
                break;
            case GET_ACHIEVEMENT_REWARDVIDEO:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3001);
                break;
            case GET_LOOP_REWARDVIDEO:
                taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(4001);
                break;
            case ACHIEVEMENT_CLEAR4:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3002);
                break;
            case ACHIEVEMENT_CLEAR5:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3003);
                break;
            case ACHIEVEMENT_CLEAR6:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3004);
                break;
            case ACHIEVEMENT_LOTTERY:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3005);
                break;
            case DAILY_LOTTERY:
                taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2004);
                break;
            case ACHIEVEMENT_LEVEL:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3006);
                break;
            case DAILY_LEVEL:
                taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2016);
                break;
            case TASK_DAILY_SYNTHESIS_NUMBER:
                taskInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2010);
                break;
            case TASK_ACHIEVEMENT_SYNTHESIS_NUMBER:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3011);
                break;
        }
        return this;
    }

    public void commitTaskWithCallback(Context context, LYTaskUtils.AchievementCallback callBack) {
        // With no record the method returns at once and callBack is never invoked.
        if (taskInfo == null) {
            return;
        }
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        // Submits the record's own task_type with whatever taskId is current, which may be left
        // from an earlier chain if getPutTaskId matched no case.
        taskUtils.commitAchievementTask(taskInfo.task_type, taskId, callBack);
    }

    public void commitTaskById(Context context, int taskId) {
        // The int parameter is a task type and shadows the String field; selectTaskId writes the
        // field, which is then read back as this.taskId.
        selectTaskId(taskId);
        LYTaskUtils lyTaskUtils = new LYTaskUtils(context);
        lyTaskUtils.getDailyTaskReward(taskId, this.taskId, new LYTaskUtils.DailyRewardCallback() {
            @Override
            public void onSuccess(int task_type, int curr_value, int max_value) {
                // A listener is optional; without one the progress values are dropped.
                if(progressListener != null){
                    progressListener.onProgress(curr_value, max_value);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // On failure the error text is shown as a toast.
                LYToastUtils.show(context, error);
            }
        });
    }

    public interface TaskProgressListener{
        void onProgress(int curr_value,int max_value);
    }

    /**
     * On the shared instance this stays set until replaced, so a later commitTaskById reports to a
     * listener an earlier caller set.
     */
    public TaskProgressListener progressListener;

    public LYTaskCommitUtils setProgressListener(TaskProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }
}
