package com.jalbero.tasks.impl;

import com.jalbero.tasks.model.LYVipTaskInfo;

public interface OnMoneyTaskCallback {
    void onSucceed(LYVipTaskInfo info);
    void onError();
}
