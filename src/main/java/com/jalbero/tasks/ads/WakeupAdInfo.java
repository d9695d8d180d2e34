package com.jalbero.tasks.ads;

/**
 * An app to wake up (an installed app's link or scheme) or to download (an http url).
 */
public class WakeupAdInfo {
    public String title;
    public String appName;
    public String packageName;
    public String url;
    /** Set from url: an http url is a download. */
    public boolean isDownload;
}
