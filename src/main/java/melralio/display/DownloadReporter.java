/*
 * Listens for TT app-download events for a CachedAd. Every event is logged with the owner's tag.
 * Only a finished download and a completed install are passed on to the TTAppDownloadListener that
 * the ad manager holds; the other events end at the log.
 */
package melralio.display;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;

public class DownloadReporter implements TTAppDownloadListener {

    /**
     * Read only for its tag, which labels each log line.
     */
    public final CachedAd owner;

    public DownloadReporter(CachedAd rewardVideoAdInfo) {
        this.owner = rewardVideoAdInfo;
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


        // There is no null check here, so the manager must already hold a TTAppDownloadListener
        // when this event arrives.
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

        // Forwards the install with the same file and app names it received; the total byte count
        // is not part of this call.
        LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onInstalled(fileName, appName);
    }
}
