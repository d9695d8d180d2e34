// Plain stand-in for the speech-voice ad SDK's VoiceAdListener.
package com.xlx.speech.voicereadsdk.entrance;

import com.xlx.speech.voicereadsdk.bean.AdReward;

public interface VoiceAdListener {
    void onAdShow();

    void onAdError(int errorCode);

    void onAdClose();

    void onRewardVerify(String tagId, float iCPM, int stepNum, boolean isRewardValid);

    AdReward getRewardInfo(float iCPM, AdReward originRewardInfo, int stepNum, boolean isLastStep);
}
