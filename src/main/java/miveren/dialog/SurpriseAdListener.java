package miveren.dialog;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.log.UiHelper;

/**
 * Reward video behind the surprise red packet (task 21). Once the video has loaded the red packet
 * dialog opens, and its button plays the video. A video watched to the end commits task 21 and
 * shows the reward; the next surprise is due 35 minutes after the packet was shown.
 */
public class SurpriseAdListener implements LYRewardVideoView.OnRewardVideoListener {

    public final Activity activity;
    public final OnSucceedListener callback;
    public boolean complete;

    public SurpriseAdListener(Activity activity, OnSucceedListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAdLoadSucceed() {
        if (SurpriseRedPacketDialog.current != null) {
            SurpriseRedPacketDialog.current.dismiss();
        }
        SurpriseRedPacketDialog.current = new SurpriseRedPacketDialog(activity);
        SurpriseRedPacketDialog.current.show();
        SurpriseRedPacketDialog.redPacketShown = true;
        SurpriseRedPacketDialog.scheduleNextShow(activity);
    }

    @Override
    public void onAdLoadFail(int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(errMsg);
        }
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdShow() {
        complete = false;
    }

    @Override
    public void onVideoComplete() {
        complete = true;
    }

    @Override
    public void onAdClose() {
        if (SurpriseRedPacketDialog.current != null) {
            SurpriseRedPacketDialog.current.dismiss();
            SurpriseRedPacketDialog.current = null;
        }
        if (!complete) {
            if (callback != null) {
                callback.onError("视频未播放完成");
            }
            return;
        }
        String taskId = UiHelper.md5Appended(UiHelper.newBuilder("surprise_red_packet_")
                .append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(activity).commitTask(21, taskId, new LYTaskUtils.CommitCallback() {
            @Override
            public void onSuccess(int taskType, int coin, int videoCoin) {
                LYGameTaskManager.getInstance().showRewardResult(activity, coin, videoCoin);
                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onFailure(int taskType, String msg) {
                LYToastUtils.show(activity, msg);
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
