/*
 * Listener contract with two no-argument notifications: onUpdate and onDismiss.
 */
package com.jalbero.tasks.impl;

public interface OnCoinUpdateListener {
    void onUpdate();
    void onDismiss();
}
