package com.jalbero.tasks.dialog.callback;

/**
 * Hears a level-pass style red packet dialog close.
 */
public interface LYCustomspassCallback {
    /** The reward video was watched; type tells which red packet it was. */
    void close(int type);

    /** Closed with the close button, without watching. */
    void onDismiss();
}
