package com.jalbero.ads.impl;

/**
 * Told of each ad show (reportType 1) and click (reportType 2) by the ad views. platformId is the
 * network a mediation slot served from, ecpm its price and transId the reward order id.
 */
public interface LYAdReportListener {
    void onAdReport(String platform, String adType, int reportType);

    void onAdReport(String platform, String adType, int platformId, String ecpm, int reportType);

    void onAdReport(String platform, String adType, int platformId, String ecpm, String transId, int reportType);
}
