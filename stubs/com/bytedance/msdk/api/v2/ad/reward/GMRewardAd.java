// Plain stand-in for the GroMore mediation SDK's reward video: served by the custom network if one is set up, else a placeholder.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdPlaceholder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GMRewardAd {
    private final Activity activity;
    private final String adUnitId;
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;
    private GMCustomRewardAdapter adapter;
    private GMAdEcpmInfo ecpm;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        this.slot = slot;
        adapter = GMMediationAdSdk.customRewardAdapter();
        if (adapter != null) {
            adapter.start(activity, slot, GMMediationAdSdk.customServiceConfig(adUnitId), callback);
            return;
        }
        ecpm = new GMAdEcpmInfo(1, "pangle", adUnitId, "0");
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** The placeholder reports shown, complete, a verified reward of the asked amount, and closed. */
    public void showRewardAd(Activity activity) {
        if (adapter != null) {
            adapter.show(activity, listener);
            return;
        }
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRewardedAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(reward(true, slot.getRewardAmount(), slot.getRewardName(), null, slot));
                listener.onRewardedAdClosed();
            }
        });
    }

    /** Null until loaded. */
    public GMAdEcpmInfo getShowEcpm() {
        return adapter != null ? adapter.getShowEcpm() : ecpm;
    }

    /**
     * Stand-in wiring: the reward as the mediation hands it on. Without a network's own custom data it
     * carries the request's custom data, a new transaction id and no server-side verification.
     */
    public static RewardItem reward(final boolean verify, final float amount, final String name,
                                    Map<String, Object> customData, GMAdSlotRewardVideo slot) {
        final Map<String, Object> data;
        if (customData != null) {
            data = customData;
        } else {
            data = new HashMap<>();
            if (slot.getCustomData() != null) {
                data.putAll(slot.getCustomData());
            }
            data.put("transId", UUID.randomUUID().toString());
            data.put("isGroMoreServerSideVerify", false);
        }
        return new RewardItem() {
            @Override
            public boolean rewardVerify() {
                return verify;
            }

            @Override
            public float getAmount() {
                return amount;
            }

            @Override
            public String getRewardName() {
                return name;
            }

            @Override
            public Map<String, Object> getCustomData() {
                return data;
            }
        };
    }
}
