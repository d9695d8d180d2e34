package com.jalbero.permissions;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The answer to one permission request: onGranted once every permission asked for is granted,
 * or onDenied with the first one refused. Exactly one of them is called, on the main thread.
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>(1);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized final void registerPermissions(String[] perms) {
        Collections.addAll(mPermissions, perms);
    }

    /**
     * Records the result for one permission. Returns true once the action has answered, after
     * which the manager drops it.
     */
    synchronized final boolean onResult(final String permission, Permissions result) {
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result != Permissions.GRANTED) {
            mPermissions.clear();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDenied(permission);
                }
            });
            return true;
        }
        if (mPermissions.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onGranted();
                }
            });
            return true;
        }
        return false;
    }
}
