package org.brironor.star.permissions;

import android.app.Activity;

/**
 * Hands on to the one com.jalbero.permissions.PermissionsManager, so a result passed on by any
 * activity reaches the requests made through either package.
 */
public class PermissionsManager {
    private static final PermissionsManager mInstance = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return mInstance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                       PermissionsResultAction action) {
        com.jalbero.permissions.PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(activity, permissions, action);
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        com.jalbero.permissions.PermissionsManager.getInstance().notifyPermissionsChange(permissions, results);
    }
}
