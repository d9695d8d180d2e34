// Plain stand-in for the speech-voice ad SDK's SpeechVoiceSdk: init does nothing; a shown ad reports shown, one reward per step, then closed, on the main looper. No network, no real ads.
package com.xlx.speech.voicereadsdk.entrance;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

public class SpeechVoiceSdk {
    /** Steps of one voice ad; each one earns its own reward. */
    public static final int STEP_COUNT = 2;
    private static final SpeechVoiceSdk AD_MANAGER = new SpeechVoiceSdk();
    private int shownCount;

    /** Nothing to start: the stand-in has no server. */
    public static void init(Context context, VoiceConfig voiceConfig) {
    }

    public static SpeechVoiceSdk getAdManager() {
        return AD_MANAGER;
    }

    /** Shows one ad to the slot's user and reports its steps through the listener. */
    public void showVoiceAd(Context context, AdSlot adSlot, final VoiceAdListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        final String tagId = "voice_" + (++shownCount);
        final float iCPM = 1f;
        for (int i = 1; i <= STEP_COUNT; i++) {
            final int step = i;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.getRewardInfo(iCPM, new AdReward("reward", 1), step, step == STEP_COUNT);
                    listener.onRewardVerify(tagId, iCPM, step, true);
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
    }
}
