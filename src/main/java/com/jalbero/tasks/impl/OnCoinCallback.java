/*
 * Callback contract reporting a coin count with today's reward, or an error.
 */
package com.jalbero.tasks.impl;

public interface OnCoinCallback {
    void onResult(int coin, int todayReward);
    void onError(int code, String message);
}
