package com.jalbero.tasks.impl;

public interface OnResultCallback {
    void onResult(int result);
    void onError(String message);
}
