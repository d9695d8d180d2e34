// Plain stand-in for the GroMore mediation SDK entry point: no network; its config holds at most one custom network.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The custom network the mediation's own (server-side) config would list comes from the system property
 * gromore.custom.adn = "name,configClass,rewardAdapterClass[,adnSlotId[,biddingType]]". Without it, the ads
 * are the stand-in's own placeholders. The adn slot id defaults to the mediation ad unit id, the bidding
 * type to 0 (1 is client bidding).
 */
public final class GMMediationAdSdk {
    private static final String TAG = "GMMediationAdSdk";
    private static boolean configLoaded;

    private GMMediationAdSdk() {
    }

    /** The config is "loaded" at once; a custom network's adapter config is then initialized. */
    public static void initialize(Context context, GMAdConfig config) {
        configLoaded = true;
        String[] adn = customAdn();
        if (adn != null) {
            GMCustomAdapterConfiguration adapterConfig = newInstance(adn[1], GMCustomAdapterConfiguration.class);
            if (adapterConfig != null) {
                adapterConfig.initializeADN(context, new GMCustomInitConfig(adn[0], config.getAppId()), new HashMap<String, Object>());
            }
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /** Nothing to send: the segment only groups users on the mediation server. */
    public static void setUserInfoForSegment(GMConfigUserInfoForSegment segment) {
    }

    /** Nothing to fetch ahead: placeholder ads load at once. */
    public static void preload(Activity activity, List<GMPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }

    /** Stand-in wiring: a new reward adapter of the custom network, or null when none is set up. */
    public static GMCustomRewardAdapter customRewardAdapter() {
        String[] adn = customAdn();
        return adn == null ? null : newInstance(adn[2], GMCustomRewardAdapter.class);
    }

    /** Stand-in wiring: the custom network's slot for a mediation ad unit. */
    public static GMCustomServiceConfig customServiceConfig(String adUnitId) {
        String[] adn = customAdn();
        String slotId = adn.length > 3 && !adn[3].isEmpty() ? adn[3] : adUnitId;
        int biddingType = adn.length > 4 ? Integer.parseInt(adn[4].trim()) : 0;
        return new GMCustomServiceConfig(adn[0], slotId, biddingType);
    }

    private static String[] customAdn() {
        String value = System.getProperty("gromore.custom.adn", "");
        String[] adn = value.split(",");
        return adn.length < 3 ? null : adn;
    }

    private static <T> T newInstance(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className.trim()).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "custom adapter " + className + " not usable", e);
            return null;
        }
    }
}
