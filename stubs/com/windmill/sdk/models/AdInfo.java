// Plain stand-in for the ToBid (WindMill) ad SDK's AdInfo: the stand-in ad of one placement.
package com.windmill.sdk.models;

public class AdInfo {
    /** The stand-in serves its own ads, on no listed network. */
    public static final int NETWORK_ID = 0;
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    /** The stand-in's price in cents. */
    public String geteCPM() {
        return "100";
    }

    public int getNetworkId() {
        return NETWORK_ID;
    }

    public String getNetworkName() {
        return "windmill";
    }

    public String getNetworkPlacementId() {
        return placementId;
    }
}
