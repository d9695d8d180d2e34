package melralio.display;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;
import com.kwad.sdk.api.KsInterstitialAd;

import melralio.text.TextBuilder;

/**
 * Kuaishou interstitial callbacks: every show is reported, a click once per CachedAd.
 */
public class KsInteractionListener implements KsInterstitialAd.AdInteractionListener {
    public final CachedAd owner;
    public final LYInteractionView.OnInteractionListener listener;

    public KsInteractionListener(CachedAd owner, LYInteractionView.OnInteractionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !owner.clickReported) {
            owner.clickReported = true;
            TextBuilder.reportAd("kuaishou", "chaping", 2);
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        TextBuilder.reportAd("kuaishou", "chaping", 1);
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
