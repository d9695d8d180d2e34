package com.jalbero.tasks.dialog.callback;

public interface LYSettingCallBack {
}
