// Plain stand-in for the GroMore mediation SDK's slot settings of a custom network.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomServiceConfig {
    private final String adnNetworkName;
    private final String adnNetworkSlotId;
    private final int biddingType;

    public GMCustomServiceConfig(String adnNetworkName, String adnNetworkSlotId, int biddingType) {
        this.adnNetworkName = adnNetworkName;
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.biddingType = biddingType;
    }

    public String getADNNetworkName() {
        return adnNetworkName;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    /** 1 is client bidding. */
    public int getBiddingType() {
        return biddingType;
    }
}
