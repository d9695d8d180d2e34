/*
 * Configures the custom bidding network for the mediation SDK. It reports fixed adapter and
 * network SDK versions. initializeADN does no setup of its own: it logs the network name, app id
 * and local extras and then reports success straight away, so initialization does not wait on any
 * network SDK.
 */
package com.jalbero.ads.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.jalbero.base.utils.LYLog;

import java.util.Map;

/**
 * Limob_聚合竞价适配器配置
 */
public class LimobBidAdapterConfig extends GMCustomAdapterConfiguration{
    public static final String TAG = "LimobBid_"+LimobBidAdapterConfig.class.getSimpleName();
    @Override
    public String getAdapterSdkVersion() {
        return "1.0.1";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "1.0.1";
    }

    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        LYLog.d(TAG, "initializeADN ADNName = " + gmCustomInitConfig.getADNName() + "，appId = " + gmCustomInitConfig.getAppId() + "，localExtra = " + map );
        callInitSuccess();
    }
}
