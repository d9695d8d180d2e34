package com.jalbero.tasks.impl;

import com.jalbero.tasks.model.LYUserInfo;

public interface OnInitCallback {
    /** The SDK is ready and the user's login state is known. */
    void onSDKInit();
    void onUserDataUpdate(LYUserInfo userInfo);
    void onError(int code, String error);
}
