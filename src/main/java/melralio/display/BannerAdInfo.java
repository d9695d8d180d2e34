/*
 * Holds one loaded banner from any of several ad SDKs and attaches it to a host ViewGroup. show
 * checks the fields in a fixed order and uses only the first non-null one, so a caller should fill
 * just one of them. The TTNativeExpressAd view is added only after its asynchronous render
 * succeeds, while the other banner types are added at once. A null container is the only case
 * reported to the listener.
 */
package melralio.display;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYBannerAdView;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.windmill.sdk.banner.WMBannerView;

public class BannerAdInfo {
    public String tag = "BannerAdInfo";

    /**
     * Unlike the view-based types below, this ad has no view until render() succeeds.
     */
    public TTNativeExpressAd ttExpressAd;
    public UnifiedBannerView gdtBannerView;
    //穿山甲
    public GMBannerAd gromoreBannerAd;
    public WMBannerView windmillBannerView;

    public long timestamp;

    /**
     * Each branch makes the container visible, clears its children and then adds the ad view, so
     * the container ends up holding exactly that one ad. Render results and clicks are not passed
     * on to listener.
     */
    public void show(final ViewGroup viewGroup, final LYBannerAdView.OnBannerAdListener listener) {
        if (viewGroup != null) {
            if (ttExpressAd != null) {
                //监听下载状态
                if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener() != null) {
                    // Installed only when the manager has a TTAppDownloadListener. Finish and
                    // install events are relayed to it; the other events are only logged under
                    // tag.
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(tag, "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                        }

                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(tag, "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                        }

                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(tag, "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                        }

                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LYLog.d(tag, "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
                            // The manager and its listener are fetched again at event time. A
                            // relay happens only if the check made when show ran had passed.
                            LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onDownloadFinished(fileName, appName);
                        }

                        public void onInstalled(String fileName, String appName) {
                            LYLog.d(tag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                            LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener().onInstalled(fileName, appName);
                        }

                        public void onIdle() {
                            LYLog.d(tag, "onIdle");
                        }
                    });
                }
                //设置监听
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {

                    }

                    // Fires after render(); the rendered view replaces whatever the container
                    // held. On a render failure the container is left untouched.
                    public void onRenderSuccess(View view, float v, float v1) {
                        viewGroup.setVisibility(View.VISIBLE);
                        viewGroup.removeAllViews();
                        viewGroup.addView(view);
                    }
                });
                // Starts rendering; nothing is attached until onRenderSuccess fires.
                ttExpressAd.render();
            } else if (gdtBannerView != null) {
                // The container's view is added directly, with no render step.
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.removeAllViews();
                viewGroup.addView(gdtBannerView);
            } else if (gromoreBannerAd != null) {
                // When getBannerView returns null, nothing is shown and the listener is not
                // called.
                View bannerView = gromoreBannerAd.getBannerView();
                if (bannerView != null) {
                    viewGroup.setVisibility(View.VISIBLE);
                    viewGroup.removeAllViews();
                    viewGroup.addView(bannerView);
                }
            } else if (windmillBannerView != null && windmillBannerView.isReady()) {
                // A WMBannerView that is not ready is skipped without any callback.
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.removeAllViews();
                viewGroup.addView(windmillBannerView);
            }
        } else if (listener != null) {
            // The message text says the container is empty.
            listener.onAdLoadFail("容器为空");
        }
    }
}
