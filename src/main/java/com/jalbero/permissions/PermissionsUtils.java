/*
 * Wraps Android runtime permission checks and requests for storage and for any list of
 * permissions, and forwards requests and results to the PermissionsManager singleton. The storage
 * helpers treat devices below API 23 as granted, since runtime checks start at that level.
 */
package com.jalbero.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    public static final int REQ_PERMISSION_STORAGE = 3;

    /**
     * Returns true only when both read and write storage are held, or on API below 23. Otherwise
     * it asks for both, returns false, and the outcome arrives later through the activity's result
     * callback. A reqCode of 0 is replaced by REQ_PERMISSION_STORAGE, so 0 becomes 3.
     */
    public static boolean checkAndRequestStorage(Activity activity, int reqCode){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, reqCode == 0 ? REQ_PERMISSION_STORAGE : reqCode);
                return false;
            }

        }
        return true;
    }

    /**
     * Returns false at the first permission not granted. An empty array passes the loop and
     * returns true.
     */
    public static boolean checkPermissionsAllGrant(Context context,String[] permission){
        boolean exist = false;

        for (String item : permission) {
            if (ContextCompat.checkSelfPermission(context,item)
                    != PackageManager.PERMISSION_GRANTED) {
                return exist;
            }
        }
        return true;

    }

    /**
     * Performs the same two storage checks as checkAndRequestStorage but never issues a request.
     */
    public static boolean checkStoragePermission(Activity activity){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes the permission names and grant results through to the manager.
     */
    public static void notifyPermissionsChange(String[] permissions, int[] results) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, results);
    }


    /**
     * Same as the three-argument form, with no result action.
     */
    public static void requestPermissions(@NonNull Activity activity,
                                                 @Size(min = 1) @NonNull String[] permission) {
        requestPermissions(activity, permission, null);
    }


    public static void requestPermissions(@NonNull Activity activity,
                                                 @Size(min = 1) @NonNull String[] permission,
                                                 @Nullable PermissionsResultAction action) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,permission,action);
    }
}
