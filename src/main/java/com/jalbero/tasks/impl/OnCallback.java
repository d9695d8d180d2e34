/*
 * Callback contract with one no-argument notification method, onCallBack.
 */
package com.jalbero.tasks.impl;

public interface OnCallback {
    void onCallBack();
}
