// Plain stand-in for the GroMore mediation SDK's base of a custom network's reward video adapter.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * The call... methods hand the adapter's events on: load events to the load callback of the reward ad,
 * show events to the listener the app set on it.
 */
public abstract class GMCustomRewardAdapter {
    /** Custom networks get a platform id of their own. */
    private static final int CUSTOM_PLATFORM_ID = 0;
    private GMAdSlotRewardVideo slot;
    private GMCustomServiceConfig config;
    private GMRewardedAdLoadCallback loadCallback;
    private GMRewardedAdListener listener;
    private GMAdEcpmInfo ecpm;

    public abstract void load(Context context, GMAdSlotRewardVideo slot, GMCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public boolean isReady() {
        return ecpm != null;
    }

    /** The mediation's auction result; a lone custom bidder wins it. */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public final int getBiddingType() {
        return config.getBiddingType();
    }

    /** Stand-in wiring: the mediation starts a load for one reward ad. */
    public final void start(Context context, GMAdSlotRewardVideo slot, GMCustomServiceConfig config,
                            GMRewardedAdLoadCallback loadCallback) {
        this.slot = slot;
        this.config = config;
        this.loadCallback = loadCallback;
        load(context, slot, config);
    }

    /** Stand-in wiring: the mediation shows the loaded ad. */
    public final void show(Activity activity, GMRewardedAdListener listener) {
        this.listener = listener;
        if (isReady()) {
            showAd(activity);
        } else if (listener != null) {
            listener.onRewardedAdShowFail(new AdError(-1, "ad not ready"));
        }
    }

    /** Stand-in wiring: the served network and price, null until loaded. */
    public final GMAdEcpmInfo getShowEcpm() {
        return ecpm;
    }

    public final void callLoadSuccess() {
        loaded("0");
    }

    /** With client bidding: the price the network bid. */
    public final void callLoadSuccess(double price) {
        if (getBiddingType() == 1) {
            receiveBidResult(true, price, 0, new HashMap<String, Object>());
        }
        loaded(String.valueOf(price));
    }

    private void loaded(String preEcpm) {
        ecpm = new GMAdEcpmInfo(CUSTOM_PLATFORM_ID, config.getADNNetworkName(), config.getADNNetworkSlotId(), preEcpm);
        loadCallback.onRewardVideoAdLoad();
    }

    public final void callLoadFail(GMCustomAdError error) {
        loadCallback.onRewardVideoLoadFail(error);
    }

    public final void callAdVideoCache() {
        loadCallback.onRewardVideoCached();
    }

    public final void callRewardedAdShow() {
        if (listener != null) {
            listener.onRewardedAdShow();
        }
    }

    public final void callRewardClick() {
        if (listener != null) {
            listener.onRewardClick();
        }
    }

    public final void callRewardVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    public final void callRewardVideoError() {
        if (listener != null) {
            listener.onVideoError();
        }
    }

    public final void callRewardSkippedVideo() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    public final void callRewardVerify(RewardItem item) {
        if (listener != null) {
            listener.onRewardVerify(GMRewardAd.reward(item.rewardVerify(), item.getAmount(), item.getRewardName(),
                    item.getCustomData(), slot));
        }
    }

    public final void callRewardedAdClosed() {
        if (listener != null) {
            listener.onRewardedAdClosed();
        }
    }
}
