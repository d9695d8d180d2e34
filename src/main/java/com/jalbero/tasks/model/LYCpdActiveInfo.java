/*
 * One app activation task: package identity, display text, icon and drawable, wake-up ad data,
 * done and installed flags, and linked update-task info.
 */
package com.jalbero.tasks.model;

import android.graphics.drawable.Drawable;

import com.jalbero.tasks.ads.WakeupAdInfo;

public class LYCpdActiveInfo {

    public String path;
    public String icon;
    public String app_name;
    public String package_name;
    public String desc;
    public String task_id;
    public Drawable drawable;
    public WakeupAdInfo wakeupAdInfo;
    public boolean isDone;
    public boolean isInstall;
    public LYUpdateTaskInfo lyUpdateTaskInfo;
}
