package com.jalbero.ads.impl;

/**
 * Told when an app advertised by an ad has been downloaded and when it has been installed.
 */
public interface LYTTAppDownloadListener {
    void onDownloadFinished(String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
