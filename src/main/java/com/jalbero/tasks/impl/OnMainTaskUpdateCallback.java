package com.jalbero.tasks.impl;

import com.jalbero.tasks.model.MainTaskInfo;

public interface OnMainTaskUpdateCallback {
    void onSucceed(MainTaskInfo mainTaskInfo);
    void onError();
}
