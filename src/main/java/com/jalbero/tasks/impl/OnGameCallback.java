/*
 * Callback contract delivering coins, a tags string and a Bundle, or an error.
 */
package com.jalbero.tasks.impl;

import android.os.Bundle;

public interface OnGameCallback {
    void onResult(int coin, String tags, Bundle bundle);
    void onError(int code, String message);
}
