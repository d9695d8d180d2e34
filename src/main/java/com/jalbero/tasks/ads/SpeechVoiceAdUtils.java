package com.jalbero.tasks.ads;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import miveren.task.VoiceRewardListener;

/**
 * The voice-read ad of tasks 54 (listen) and 55 (download). VoiceRewardListener commits the steps
 * and keeps what they paid here until the ad closes.
 */
public class SpeechVoiceAdUtils {
    /** Steps rewarded in the current ad; 0 until one is. */
    public static int loadCount;
    /** Coins the last step paid. */
    public static int readNum;
    /** Video coins the last step paid. */
    public static int playCount;

    /**
     * @param from 0: the task list, 1: the CPD task dialog
     */
    public static void loadAd(Context context, int from) {
        loadCount = 0;
        readNum = 0;
        playCount = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setUserId(LYGameTaskManager.getInstance().getUserInfo().user_id)
                .setMediaExtra(String.valueOf(from))
                .build();
        SpeechVoiceSdk.getAdManager().showVoiceAd(context, adSlot, new VoiceRewardListener(context));
    }

    /**
     * Whether the listen task (54) has plays left today.
     */
    public static boolean isTaskRemaining() {
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(54);
        return taskInfo != null && taskInfo.count < taskInfo.max;
    }
}
