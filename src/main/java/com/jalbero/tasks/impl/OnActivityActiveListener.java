package com.jalbero.tasks.impl;

/**
 * Hears the game activity pause and resume (LYGameTaskManager.onPause / onResume).
 */
public interface OnActivityActiveListener {
    void onResume();
    void onPause();
}
