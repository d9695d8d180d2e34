// Plain stand-in for the AppLog analytics SDK's start settings: AppLog records nothing, so none is kept.
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
