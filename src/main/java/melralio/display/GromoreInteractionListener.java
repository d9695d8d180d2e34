package melralio.display;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;

import melralio.text.TextBuilder;

/**
 * GroMore interstitial show callbacks: every show is reported, a click once per CachedAd.
 */
public class GromoreInteractionListener implements GMInterstitialAdListener {
    public final CachedAd owner;
    public final LYInteractionView.OnInteractionListener listener;

    public GromoreInteractionListener(CachedAd owner, LYInteractionView.OnInteractionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onInterstitialShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        TextBuilder.reportAd("gromore", "chaping", 1);
    }

    @Override
    public void onInterstitialAdClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !owner.clickReported) {
            owner.clickReported = true;
            TextBuilder.reportAd("gromore", "chaping", 2);
        }
    }

    @Override
    public void onInterstitialClosed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
