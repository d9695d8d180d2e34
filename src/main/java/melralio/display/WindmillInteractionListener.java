package melralio.display;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.models.AdInfo;

import melralio.text.TextBuilder;

/**
 * ToBid interstitial show callbacks: every show is reported, a click once per CachedAd, and a play
 * error reaches the listener as onAdFailed.
 */
public class WindmillInteractionListener implements WMInterstitialAdListener {
    public final CachedAd owner;
    public final LYInteractionView.OnInteractionListener listener;

    public WindmillInteractionListener(CachedAd owner, LYInteractionView.OnInteractionListener listener) {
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
        TextBuilder.reportAd("tobid", "chaping", 1);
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
            TextBuilder.reportAd("tobid", "chaping", 2);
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
