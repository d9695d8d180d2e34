/*
 * Callback contract returning a code and two integer amounts, or an error message.
 */
package com.jalbero.tasks.impl;

public interface OnResultCallback2 {
    void onResult(int code, int coin, int exchangeGold);
    void onError(String message);
}
