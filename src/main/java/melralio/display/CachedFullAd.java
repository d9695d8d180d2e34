package melralio.display;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.windmill.sdk.interstitial.WMInterstitialAd;

/**
 * One loaded full-screen interstitial of LYFullInteractionView. loadTime is when a preload put it
 * in the manager's fullInteractionCache.
 */
public class CachedFullAd {
    public GMInterstitialFullAd gromoreAd;
    public WMInterstitialAd tobidAd;
    public long loadTime;
    /** The click of this ad has been reported; later clicks are not. */
    public boolean clickReported;
}
