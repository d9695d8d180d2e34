package com.jalbero.tasks.impl;

/**
 * Told when the task counts were fetched again, and when an app was installed.
 */
public interface OnTaskCountUpdateCallBack {
    void update();
    void install(String packageName);
}
