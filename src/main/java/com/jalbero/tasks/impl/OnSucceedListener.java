package com.jalbero.tasks.impl;

public interface OnSucceedListener {
    void onSucceed();
    void onError(String message);
}
