/*
 * Forwards full-screen video events for a CachedAd to the host interaction listener and reports
 * them to the manager's report listener. Each show is reported with code 1. The first bar click is
 * reported with code 2, guarded by owner.clickReported. A close maps to onAdDismissed; video
 * completion and skip send nothing.
 */
package melralio.display;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;

public class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final CachedAd owner;
    public final LYInteractionView.OnInteractionListener listener;

    public FullScreenAdListener(CachedAd cachedAd, LYInteractionView.OnInteractionListener listener) {
        this.owner = cachedAd;
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }

        // Reported on every show, even when the host listener is null.
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 1);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
        // The click report is gated by owner.clickReported, the same flag
        // ExpressInteractionHandler uses. Only the first click on this CachedAd is reported.
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
            if (!owner.clickReported) {
                owner.clickReported = true;
                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 2);
            }
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
