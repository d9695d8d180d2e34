/*
 * Loads and shows a rewarded video ad and, after a fully watched video, submits the given task
 * type through LYTaskUtils. The two pairs of overloads differ only in how results are reported:
 * OnSucceedListener gets onSucceed, while OnResultCallback gets the coin amount from the
 * submission. The complete flag links the ad listener's events: onAdShow clears it,
 * onVideoComplete sets it, and onAdClose reads it to choose between submitting the task and
 * reporting an unfinished video. Each finished video also pushes the daily and achievement
 * reward-video counters through LYTaskCommitUtils, whatever the taskType.
 */
package com.jalbero.tasks.task;

import android.app.Activity;
import android.text.TextUtils;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.log.UiHelper;
import miveren.task.WakeUpUtils;

public class RewardVideoUtils {

    public Activity mActivity;
    /**
     * Shared by every load on this instance; each new show resets it through onAdShow.
     */
    public boolean complete;
    /**
     * Replaced on every load; the listener calls showVideo on whatever view this field holds when
     * loading succeeds.
     */
    public LYRewardVideoView lyRewardVideoView;

    public RewardVideoUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * An empty slot name makes the full overload use the reward_video slot.
     */
    public void loadAndShowRewardVideo(int taskType, boolean isDialog, boolean isUpdate, OnSucceedListener listener) {
        loadAndShowRewardVideo("", taskType, isDialog, isUpdate, listener);
    }

    /**
     * Picks an ad id, builds a view whose listener drives the rest of the flow, then starts
     * loading; showing begins from onAdLoadSucceed.
     */
    public void loadAndShowRewardVideo(String slotIdName, int taskType, boolean isDialog, boolean isUpdate,
                                       OnSucceedListener listener) {
        String slotName = slotIdName;
        if (TextUtils.isEmpty(slotName)) {
            slotName = "reward_video";
        }
        // A slot with no configured id falls back to the reward_video id.
        String adId = AdSlotConfig.getAdId(mActivity, slotName);
        if (TextUtils.isEmpty(adId)) {
            adId = AdSlotConfig.getAdId(mActivity, "reward_video");
        }
        // The field is assigned before loadRewardVideoAd is called below, so onAdLoadSucceed finds
        // the view already set.
        lyRewardVideoView = new LYRewardVideoView(mActivity, adId, new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadFail(int code, String msg) {
                // Code 10086 passes the view's own message through, and any other code is replaced
                // with the generic retry text. The toast appears only when isDialog is true, but
                // the listener is told in every case.
                if (isDialog) {
                    if (code == 10086) {
                        LYToastUtils.show(mActivity, msg);
                    } else {
                        LYToastUtils.show(mActivity, "广告正在准备中，请稍候重试");
                    }
                }
                if (listener != null) {
                    if (code == 10086) {
                        listener.onError(msg);
                    } else {
                        listener.onError("广告正在准备中，请稍候重试");
                    }
                }
            }

            @Override
            public void onAdClose() {
                WakeUpUtils.logRemoveTips();
                // Without a completed video, the close reports the unfinished-video error. With a
                // completed video but a taskType of 0 or below, nothing is submitted and the
                // listener is not called.
                if (complete) {
                    if (taskType > 0) {
                        // The task id is built from a reward_video_ prefix, the current time in
                        // milliseconds and the user id, so each close yields a new id.
                        String taskId = UiHelper.md5Appended(
                                UiHelper.newBuilder("reward_video_").append(System.currentTimeMillis()),
                                LYGameTaskManager.getInstance().getUserInfo().user_id);

                        // A fresh LYTaskUtils for each close keeps its stored callback tied to
                        // this one submission; coin 0 sends no coin amount with it.
                        new LYTaskUtils(mActivity)
                                .commitTaskWithAmount(taskType, taskId, 0, new LYTaskUtils.CommitCallback() {
                                    @Override
                                    public void onSuccess(int taskType, int coin, int videoCoin) {
                                        // isUpdate controls only the reward popup; the listener is
                                        // notified either way.
                                        if (isUpdate) {
                                            LYGameTaskManager.getInstance()
                                                    .showRewardResult(mActivity, coin, videoCoin, false);
                                        }

                                        if (listener != null) {
                                            listener.onSucceed();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int taskType, String code) {
                                        // Submission failures are always toasted, whereas load
                                        // failures are toasted only in dialog mode.
                                        LYToastUtils.show(mActivity, code);
                                        if (listener != null) {
                                            listener.onError(code);
                                        }
                                    }
                                });
                    }
                } else {
                    if (listener != null) {
                        listener.onError("视频未播放完成");
                    }
                }
            }

            @Override
            public void onAdLoadSucceed() {
                // A loaded ad is shown at once; there is no separate show call.
                lyRewardVideoView.showVideo();
            }

            @Override
            public void onAdShow() {
                WakeUpUtils.logAddTips();
                // Cleared on every show so that a completion from an earlier video cannot carry
                // over to this close.
                complete = false;
                LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_play);
            }

            @Override
            public void onAdClick() {
                LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_click);
            }

            @Override
            public void onVideoComplete() {
                // Set before the counter submissions, which run for every finished video
                // regardless of taskType.
                complete = true;
                LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_complete);
                // 每日激励视频数
                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO)
                        .commintTask(mActivity);
                // 激励视频数
                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO)
                        .commintTask(mActivity);
            }
        });
        // isDialog goes to the view as well as deciding whether the failure toasts appear.
        lyRewardVideoView.loadRewardVideoAd(isDialog, false);
    }

    /**
     * An empty slot name here likewise falls back to the reward_video slot.
     */
    public void loadAndShowRewardVideo(int taskType, boolean isDialog, boolean isUpdate, OnResultCallback callback) {
        loadAndShowRewardVideo("", taskType, isDialog, isUpdate, callback);
    }

    /**
     * Same flow as the OnSucceedListener version, except that success calls onResult with the coin
     * amount that the submission's reply handler passes to CommitCallback.onSuccess.
     */
    public void loadAndShowRewardVideo(String slotIdName, int taskType, boolean isDialog, boolean isUpdate,
                                       OnResultCallback callback) {
        String slotName = slotIdName;
        if (TextUtils.isEmpty(slotName)) {
            slotName = "reward_video";
        }
        String adId = AdSlotConfig.getAdId(mActivity, slotName);
        if (TextUtils.isEmpty(adId)) {
            adId = AdSlotConfig.getAdId(mActivity, "reward_video");
        }
        lyRewardVideoView = new LYRewardVideoView(mActivity, adId, new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadFail(int code, String msg) {
                if (isDialog) {
                    if (code == 10086) {
                        LYToastUtils.show(mActivity, msg);
                    } else {
                        LYToastUtils.show(mActivity, "广告正在准备中，请稍候重试");
                    }
                }
                if (callback != null) {
                    if (code == 10086) {
                        callback.onError(msg);
                    } else {
                        callback.onError("广告正在准备中，请稍候重试");
                    }
                }
            }

            @Override
            public void onAdClose() {
                WakeUpUtils.logRemoveTips();
                if (complete) {
                    if (taskType > 0) {
                        String taskId = UiHelper.md5Appended(
                                UiHelper.newBuilder("reward_video_").append(System.currentTimeMillis()),
                                LYGameTaskManager.getInstance().getUserInfo().user_id);

                        new LYTaskUtils(mActivity)
                                .commitTaskWithAmount(taskType, taskId, 0, new LYTaskUtils.CommitCallback() {
                                    @Override
                                    public void onSuccess(int taskType, int coin, int videoCoin) {
                                        if (isUpdate) {
                                            LYGameTaskManager.getInstance()
                                                    .showRewardResult(mActivity, coin, videoCoin, false);
                                        }

                                        if (callback != null) {
                                            // This coin is the amount given to
                                            // CommitCallback.onSuccess, not a value computed here.
                                            callback.onResult(coin);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int taskType, String code) {
                                        LYToastUtils.show(mActivity, code);
                                        if (callback != null) {
                                            callback.onError(code);
                                        }
                                    }
                                });
                    }
                } else {
                    if (callback != null) {
                        // Also reached when the ad closes before onVideoComplete fires, since
                        // onAdShow cleared the flag.
                        callback.onError("视频未播放完成");
                    }
                }
            }

            @Override
            public void onAdLoadSucceed() {
                lyRewardVideoView.showVideo();
            }

            @Override
            public void onAdShow() {
                WakeUpUtils.logAddTips();
                complete = false;
                LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_play);
            }

            @Override
            public void onAdClick() {
                LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_click);
            }

            @Override
            public void onVideoComplete() {
                // As in the listener version, this flag gates only the task submission on close,
                // not the counter updates below.
                complete = true;
                LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_complete);
                // 每日激励视频数
                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO)
                        .commintTask(mActivity);
                // 激励视频数
                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO)
                        .commintTask(mActivity);
            }
        });
        lyRewardVideoView.loadRewardVideoAd(isDialog, false);
    }
}
