/*
 * Forwards toast requests to WakeUpUtils.showToast, resolving string resource ids through the
 * Context first.
 */
package com.jalbero.tasks.utils;

import android.content.Context;

import miveren.task.WakeUpUtils;

public class LYToastUtils {
    public static void show(final Context activity, String toastStr, int hintTime) {
        WakeUpUtils.showToast(activity, toastStr, hintTime);
    }
    public static void show(final Context activity, int toastStr, int hintTime) {
        // getString throws Resources.NotFoundException for an id without a string resource.
        WakeUpUtils.showToast(activity, activity.getString(toastStr), hintTime);
    }

    /**
     * Overloads without a duration pass 0 as hintTime.
     */
    public static void show(final Context activity, int toastStr) {
        WakeUpUtils.showToast(activity, activity.getString(toastStr), 0);
    }

    public static void show(final Context activity, String toastStr) {
        WakeUpUtils.showToast(activity, toastStr, 0);
    }
}
