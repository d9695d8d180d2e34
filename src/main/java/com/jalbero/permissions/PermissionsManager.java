package com.jalbero.permissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for runtime permissions and hands each answer to the waiting PermissionsResultAction.
 * The activity passes its onRequestPermissionsResult on to notifyPermissionsChange. One instance
 * serves the app, org.brironor.star.permissions included.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;

    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>(1);

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    /**
     * Permissions already granted are answered at once; a permission the manifest does not
     * declare counts as denied. The rest are asked for in one system dialog.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        if (activity == null || permissions == null) {
            return;
        }
        if (action != null) {
            action.registerPermissions(permissions);
            mPendingActions.add(action);
        }
        List<String> declared = declaredPermissions(activity);
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            Permissions result;
            if (!declared.contains(permission)) {
                result = Permissions.NOT_FOUND;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = Permissions.GRANTED;
            } else {
                toRequest.add(permission);
                continue;
            }
            dispatch(permission, result);
        }
        if (!toRequest.isEmpty()) {
            activity.requestPermissions(toRequest.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            dispatch(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED
                    ? Permissions.GRANTED : Permissions.DENIED);
        }
    }

    private void dispatch(String permission, Permissions result) {
        Iterator<PermissionsResultAction> iterator = mPendingActions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onResult(permission, result)) {
                iterator.remove();
            }
        }
    }

    private static List<String> declaredPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
