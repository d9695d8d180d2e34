// Plain stand-in for the Pangle ad SDK's exit-install dialog listener.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
