/*
 * Tracks one app download and install task: identity, download source and checksum, file size,
 * progress and a status that runs from wait (-1) to done (3). The four report flags and the
 * trackingUrls map, keyed by the TRACKINGEVENT codes, follow exposure, click, download and install
 * reporting.
 */
package com.jalbero.tasks.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LYUpdateTaskInfo {

    public static final String yyb = "yyb";
    public static final String sx = "";
    public static final String hb = "";

    public static final int wait = -1;
    public static final int downloading = 0;
    public static final int installed = 1;
    public static final int downloaded = 2;
    public static final int done = 3;

    public static final int TRACKINGEVENT_AD_EXPOSURE = 1000;//广告展示上报行为
    public static final int TRACKINGEVENT_AD_CLICK = 1001;//广告点击上报行为
    public static final int TRACKINGEVENT_AD_DOWNLOADED = 1002;//广告开始下载上报行为
    public static final int TRACKINGEVENT_AD_INSTALLED = 1003;//广告开始安装上报行为


    public boolean isHaiBei() {
        return hb.equals(type);
    }

    public String app_name;
    public String package_name;
    public String path;
    public String icon;
    public String task_id;
    public String download_url;
    public String price;
    public String type;
    public String package_md5;
    public long file_size;
    /**
     * A new task starts at wait, before downloading begins.
     */
    public int status = wait;
    public int downloadProgress = 0;

    public boolean showReport;
    public boolean downloadReport;
    public boolean clickReport;
    public boolean installReport;

    /**
     * Each instance starts with its own empty map, so the field is not null after construction.
     */
    public Map<Integer, List<String>> trackingUrls = new HashMap<>();
}
