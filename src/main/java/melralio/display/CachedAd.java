package melralio.display;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.windmill.sdk.interstitial.WMInterstitialAd;

/**
 * One loaded interstitial of LYInteractionView; one field is set, for the network it came from.
 * cachedAt is when a preload put it in the manager's interstitialCache.
 */
public class CachedAd {
    public String tag = "LYInteractionView";
    public TTNativeExpressAd expressAd;
    public TTFullScreenVideoAd fullScreenAd;
    public UnifiedInterstitialAD gdtAd;
    public KsInterstitialAd ksAd;
    public GMInterstitialAd gromoreAd;
    public WMInterstitialAd windmillAd;
    public long cachedAt;
    /** The click of this ad has been reported; later clicks are not. */
    public boolean clickReported;
}
