package melralio.display;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYFullInteractionView;

import melralio.text.TextBuilder;

/**
 * GroMore full-screen interstitial show callbacks: every show is reported, a click once per
 * CachedFullAd.
 */
public class GromoreAdListener implements GMInterstitialFullAdListener {
    public final CachedFullAd owner;
    public final LYFullInteractionView.OnFullInteractionListener listener;

    public GromoreAdListener(CachedFullAd owner, LYFullInteractionView.OnFullInteractionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onInterstitialFullShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        TextBuilder.reportAd("gromore", "full_chaping", 1);
    }

    @Override
    public void onInterstitialFullClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !owner.clickReported) {
            owner.clickReported = true;
            TextBuilder.reportAd("gromore", "full_chaping", 2);
        }
    }

    @Override
    public void onInterstitialFullClosed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
