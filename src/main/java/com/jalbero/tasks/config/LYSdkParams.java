package com.jalbero.tasks.config;

/**
 * What the game hands to LYGameTaskManager.init.
 */
public class LYSdkParams {
    public String appId;
    public String channel;
    public String oaid;
    /** Device id of the anti-fraud SDK, sent with the user info. */
    public String smdid;
    public String wxAppId;
    public String wxSecretId;
    /** Asset path of the sound played for rewards. */
    public String soundPath;
    public boolean hideRewardView;
    /** Which reward model the game runs (1, 2 or 3). */
    public int sdkModelVersion;
    public int childVersion;
    public boolean grantWritePermission;
    /** Seconds to wait before the next video may be watched. */
    public int cutDownTime;
}
