// Plain stand-in for the speech-voice ad SDK's AdReward (the reward one step of the ad offers).
package com.xlx.speech.voicereadsdk.bean;

public class AdReward {
    private String rewardName;
    private int rewardCount;

    public AdReward(String rewardName, int rewardCount) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }
}
