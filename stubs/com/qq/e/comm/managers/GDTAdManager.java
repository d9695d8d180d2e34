// Plain stand-in for the Tencent ad SDK's ad manager: it knows no buyer and sends nothing.
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdManager {
    final String appId;

    GDTAdManager(String appId) {
        this.appId = appId;
    }

    /** No buyer id: the stand-in reads no device or account. */
    public String getBuyerId(Map<String, String> options) {
        return "";
    }

    /** No SDK info for the bidding server. */
    public String getSDKInfo(String posId) {
        return "";
    }
}
