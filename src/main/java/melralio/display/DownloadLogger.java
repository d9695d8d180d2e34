/*
 * Download-state listener for a TT ad. It logs each event under the owning CachedAd's tag and
 * forwards finish and install events to the manager's global TTAppDownloadListener. Progress,
 * pause, failure and idle events are logged only.
 */
package melralio.display;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;

/**
 * Toutiao
 */
public class DownloadLogger implements TTAppDownloadListener {

    /**
     * Only owner.tag is read; this listener never changes the CachedAd.
     */
    public final CachedAd owner;

    public DownloadLogger(CachedAd cachedAd) {
        this.owner = cachedAd;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        LYLog.d(owner.tag, "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        LYLog.d(owner.tag, "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        LYLog.d(owner.tag, "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);

        // Expects the ad manager and its TTAppDownloadListener to be set when a download finishes;
        // neither is null-checked here.
        LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onDownloadFinished(fileName, appName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        LYLog.d(owner.tag, "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
    }

    @Override
    public void onIdle() {
        LYLog.d(owner.tag, "onIdle");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LYLog.d(owner.tag, "onInstalled: appName=" + appName + "_fileName=" + fileName);

        // Same precondition as onDownloadFinished: the manager and its download listener must both
        // exist.
        LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onInstalled(fileName, appName);
    }
}
