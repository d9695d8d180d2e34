/*
 * Interaction callbacks for a TT interstitial express ad held by a CachedAd. Show, click and
 * dismiss are forwarded to the host listener. Each show is reported to the manager's report
 * listener with code 1, and only the first click with code 2. Once rendering succeeds, the ad is
 * shown over the stored Activity.
 */
package melralio.display;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;

public class ExpressInteractionHandler implements TTNativeExpressAd.AdInteractionListener {
    public final CachedAd owner;
    public final LYInteractionView.OnInteractionListener listener;
    public final Activity activity;

    public ExpressInteractionHandler(CachedAd owner, LYInteractionView.OnInteractionListener listener, Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // The host listener hears every click, while the report below is sent at most once per
        // CachedAd.
        if (listener != null) {
            listener.onAdClicked();
        }
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
            // clickReported lives on the CachedAd and is also set by FullScreenAdListener. After
            // one click report from either listener, later clicks only notify the host.
            if (!owner.clickReported) {
                owner.clickReported = true;
                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 2);
            }
        }
    }

    @Override
    public void onAdDismiss() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (listener != null) {
            listener.onAdShow();
        }
        // Unlike clicks, shows have no once-only flag, so every onAdShow sends a report.
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 1);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int ret) {
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // owner.expressAd must be non-null by the time rendering succeeds.
        owner.expressAd.showInteractionExpressAd(activity);
    }
}
