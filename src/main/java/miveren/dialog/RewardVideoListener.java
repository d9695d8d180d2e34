/*
 * Handles reward-video ad events for a TaskDialogLauncher by reading and setting its adShown,
 * awaitingInstall, mode and taskInfo fields. onAdShow clears both flags, onVideoComplete sets
 * adShown and onAdClick sets awaitingInstall. By onAdClose the two flags therefore record whether
 * this ad played to the end and whether it was clicked. onAdClose then picks the follow-up by
 * mode: refreshing buttons, committing a video task behind a progress dialog, or warning that the
 * download was missed.
 */
package miveren.dialog;

import android.app.ProgressDialog;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.Map;

import miveren.helper.CheatChecker;
import miveren.log.UiHelper;

public class RewardVideoListener implements LYRewardVideoView.OnRewardVideoListener {

    public final TaskDialogLauncher host;

    public RewardVideoListener(TaskDialogLauncher host) {
        this.host = host;
    }

    @Override
    public void onAdLoadSucceed() {
        // An ad is played as soon as it has loaded.
        host.rewardVideoView.showVideo();
    }

    @Override
    public void onAdLoadFail(int code, String msg) {
        // Code 10086 carries a message meant for the user, so it is shown as is; every other
        // failure gets a generic retry hint.
        if (code == 10086) {
            LYToastUtils.show(host.mContext, msg);
        } else {
            LYToastUtils.show(host.mContext, "广告正在准备中，请稍候重试");
        }
    }

    @Override
    public void onAdShow() {
        LYEventCommit.commitEvent(host.mContext, LYEventCommit.event_reward_video_play);
        // Both flags are reset on each show, so a completion or click from an earlier ad cannot
        // count for this one.
        TaskDialogLauncher.setAdShown(host, false);
        TaskDialogLauncher.setAwaitingInstall(host, false);
    }

    @Override
    public void onAdClick() {
        LYEventCommit.commitEvent(host.mContext, LYEventCommit.event_reward_video_click);
        TaskDialogLauncher.setAwaitingInstall(host, true);
    }

    @Override
    public void onAdClose() {
        LYVipTaskInfo vipTaskInfo;
        Map<Integer, LYTaskInfo> taskInfoMaps = LYGameTaskManager.getInstance().getTaskInfoMaps();
        LYTaskInfo callbackData = taskInfoMaps.get(36);
        // Task 36 must still have uses left, for example max 5 with count 3 passes. The video must
        // also have finished with no click pending, in mode 1.
        if (callbackData != null && callbackData.max > callbackData.count && host.adShown && !host.awaitingInstall && host.mode == 1) {
            host.updateButtonStates(4);
        }

        // Mode 4 also needs a task info with ext set that is a video task; the assignment inside
        // the condition caches host.taskInfo for the checks that follow.
        if (host.adShown && host.mode == 4 && (vipTaskInfo = host.taskInfo) != null && vipTaskInfo.ext && vipTaskInfo.isVideoTask()) {
            if (CheatChecker.checkEnvironment(host.mContext)) {
                LYToastUtils.show(host.mContext, "设备异常");
            } else {
                host.progressDialog = new ProgressDialog(host.mContext);
                host.progressDialog.setMessage("提交中，请稍候");
                host.progressDialog.setCancelable(false);
                host.progressDialog.show();
                // The signature input is "video_" followed by the task type and then the user id,
                // hashed with a timestamp. The progress dialog is stored on host, which
                // VideoTaskCallback also receives.
                new LYTaskUtils(host.mContext).commitTask(host.taskInfo.task_type, UiHelper.md5WithTimestamp(UiHelper.newBuilder("video_").append(host.taskInfo.task_type).append(LYGameTaskManager.getInstance().getUserInfo().user_id)), new VideoTaskCallback(host));
            }
        }

        if (host.adShown && host.mode == 6) {
            if (CheatChecker.checkEnvironment(host.mContext)) {
                LYToastUtils.show(host.mContext, "设备异常");
            } else {
                host.progressDialog = new ProgressDialog(host.mContext);
                host.progressDialog.setMessage("提交中，请稍候");
                host.progressDialog.setCancelable(false);
                host.progressDialog.show();
                // Mode 6 always commits the fixed task type 10006 with its own "video_10006"
                // prefix.
                new LYTaskUtils(host.mContext).commitTask(10006, UiHelper.md5WithTimestamp(UiHelper.newBuilder("video_10006").append(LYGameTaskManager.getInstance().getUserInfo().user_id)), new VideoTaskCallback(host));
            }
        }

        // Mode 5 counts only a clicked ad, whether or not the video finished.
        if (host.mode == 5 && !host.awaitingInstall) {
            LYToastUtils.show(host.mContext, "未按要求下载，无法获得奖励，请重试");
        }
    }

    @Override
    public void onVideoComplete() {
        LYEventCommit.commitEvent(host.mContext, LYEventCommit.event_reward_video_complete);
        TaskDialogLauncher.setAdShown(host, true);
    }
}
