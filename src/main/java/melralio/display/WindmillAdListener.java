package melralio.display;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYFullInteractionView;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.models.AdInfo;

import melralio.text.TextBuilder;

/**
 * ToBid full-screen interstitial show callbacks: every show is reported, a click once per
 * CachedFullAd, and a play error reaches the listener as onAdFailed.
 */
public class WindmillAdListener implements WMInterstitialAdListener {
    public final CachedFullAd owner;
    public final LYFullInteractionView.OnFullInteractionListener listener;

    public WindmillAdListener(CachedFullAd owner, LYFullInteractionView.OnFullInteractionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        if (listener != null) {
            listener.onAdShow();
        }
        TextBuilder.reportAd("tobid", "full_chaping", 1);
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !owner.clickReported) {
            owner.clickReported = true;
            TextBuilder.reportAd("tobid", "full_chaping", 2);
        }
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError error, String placementId) {
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError error, String placementId) {
        if (listener != null) {
            listener.onAdFailed(error.getErrorCode() + "_" + error.getMessage());
        }
    }
}
