/*
 * Handles voice ad callbacks. Reward steps 1 and 2 report an ad event and commit custom task 54 or
 * 55, then store the returned values in SpeechVoiceAdUtils' static fields; closing the ad shows a
 * reward result built from those fields. getRewardInfo rewrites the reward's name and count from
 * the same two tasks' configured rewards. Show and error events are only logged.
 */
package miveren.task;

import android.content.Context;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.SpeechVoiceAdUtils;
import com.jalbero.tasks.impl.OnResultCallback2;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;

import miveren.dialog.VideoCoinAwardDialog;
import miveren.log.UiHelper;

public class VoiceRewardListener implements VoiceAdListener {
    public final Context context;

    public VoiceRewardListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdShow() {
        LYLog.d("SpeechVoiceAdUtils", "showAd onAdShow");
    }

    @Override
    public void onAdError(int errorCode) {
        LYLog.d("SpeechVoiceAdUtils", "showAd onAdError errorCode="+errorCode);
    }

    @Override
    public void onAdClose() {
        LYLog.d("SpeechVoiceAdUtils", "showAd onAdClose");
        // loadCount is set only after a step's commit succeeds, so closing without a successful
        // commit shows nothing. These fields are not reset here, so a later close shows the same
        // values again.
        if (SpeechVoiceAdUtils.loadCount != 0 && context != null) {
            LYGameTaskManager.getInstance().showRewardResultCallback(
                    context, SpeechVoiceAdUtils.readNum, SpeechVoiceAdUtils.playCount, new VideoCoinAwardDialog.WithdrawCallback() {
                        @Override
                        public void onWithdraw() {
                            // Choosing withdraw on the result dialog opens the withdraw screen,
                            // passing null as the second argument.
                            LYGameTaskManager.getInstance().showWithdraw(context, null);
                        }
                    });
        }

    }

    @Override
    public void onRewardVerify(String tagId, float iCPM, final int stepNum, boolean isRewardValid) {
        LYLog.d("SpeechVoiceAdUtils", "showAd onRewardVerify tagId="+tagId+"，iCPM="+iCPM+"，stepNum="+stepNum);
        // Steps other than 1 and 2 do nothing. The eCPM is scaled by 100 and sent as text, so an
        // iCPM of 1.5 is sent as "150.0".
        if (stepNum == 1) {
            LYGameTaskManager.getInstance().reportAdEventFull("xinliangxiang", "reward_video", 100, String.valueOf(iCPM * 100f), tagId, 1);

            // Task 54 belongs to step 1 and task 55 to step 2, the same ids getRewardInfo reads.
            LYGameTaskManager.getInstance().commitCustomTask(context, 54, new OnResultCallback2() {
                @Override
                public void onResult(int ret, int coin, int videoCoin) {
                    LYLog.d("SpeechVoiceAdUtils", "commitTask coin="+coin+"，video_coin="+videoCoin);
                    // stepNum is final so that this callback can capture it. Storing it in
                    // loadCount marks a pending reward for onAdClose.
                    SpeechVoiceAdUtils.loadCount = stepNum;
                    SpeechVoiceAdUtils.readNum = coin;
                    SpeechVoiceAdUtils.playCount = videoCoin;
                }

                @Override
                public void onError(String msg) {
                    UiHelper.logDebug("commitTask error=", msg, "SpeechVoiceAdUtils");
                    // A failed commit leaves the stored values unchanged and shows the message as
                    // a toast.
                    LYToastUtils.show(context, msg);
                }
            });
        } else if (stepNum == 2) {
            // Step 2 sends the same event arguments as step 1; only the task id differs.
            LYGameTaskManager.getInstance().reportAdEventFull("xinliangxiang", "reward_video", 100, String.valueOf(iCPM * 100f), tagId, 1);

            LYGameTaskManager.getInstance().commitCustomTask(context, 55, new OnResultCallback2() {
                @Override
                public void onResult(int ret, int coin, int videoCoin) {
                    LYLog.d("SpeechVoiceAdUtils", "commitTask onResult coin="+coin+"，video_coin="+videoCoin);
                    SpeechVoiceAdUtils.loadCount = stepNum;
                    SpeechVoiceAdUtils.readNum = coin;
                    SpeechVoiceAdUtils.playCount = videoCoin;
                }

                @Override
                public void onError(String msg) {
                    UiHelper.logDebug("commitTask error=", msg, "SpeechVoiceAdUtils");
                    LYToastUtils.show(context, msg);
                }
            });
        }
    }

    @Override
    public AdReward getRewardInfo(float iCPM, AdReward originRewardInfo, int stepNum, boolean isLastStep) {
        // Both task configs are looked up on every call, though a given step uses at most one of
        // them.
        LYTaskInfo task1 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(54);
        LYTaskInfo task2 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(55);
        if (stepNum == 1 && task1 != null) {
            int coins = task1.reward;
            int videoCoins = task1.video_coin_reward;
            // With both rewards, the name shows the video coin unit plus the coupon amount, and
            // the count is the video coin amount. Reward 5 with video_coin_reward 20 gives the
            // name 视频币+5红包券 and the count 20.
            if (coins > 0 && videoCoins > 0) {
                originRewardInfo.setRewardName(String.format("%s+%s%s", "视频币", coins, "红包券"));
                originRewardInfo.setRewardCount(videoCoins);
            } else if (coins > 0) {
                originRewardInfo.setRewardName("红包券");
                originRewardInfo.setRewardCount(coins);
            } else if (videoCoins > 0) {
                originRewardInfo.setRewardName("视频币");
                // If neither amount is positive, the step's task config is missing, or the step is
                // not 1 or 2, originRewardInfo is returned unchanged.
                originRewardInfo.setRewardCount(videoCoins);
            }
        } else if (stepNum == 2 && task2 != null) {
            int coins = task2.reward;
            int videoCoins = task2.video_coin_reward;
            if (coins > 0 && videoCoins > 0) {
                originRewardInfo.setRewardName(String.format("%s+%s%s", "视频币", coins, "红包券"));
                originRewardInfo.setRewardCount(videoCoins);
            } else if (coins > 0) {
                originRewardInfo.setRewardName("红包券");
                originRewardInfo.setRewardCount(coins);
            } else if (videoCoins > 0) {
                originRewardInfo.setRewardName("视频币");
                originRewardInfo.setRewardCount(videoCoins);
            }
        }
        LYLog.d("SpeechVoiceAdUtils", "showAd getRewardInfo stepNum=" + stepNum + "，iCPM=" + iCPM + "，RewardName=" + originRewardInfo.getRewardName() + "，RewardCount=" + originRewardInfo.getRewardCount());
        return originRewardInfo;
    }
}
