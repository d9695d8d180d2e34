package com.jalbero.tasks.dialog.callback;

/**
 * Hears the settings dialog's switches and its exit button.
 */
public interface LYSettingCallBack {
    void music(boolean enable);

    void sound(boolean enable);

    void exit();
}
