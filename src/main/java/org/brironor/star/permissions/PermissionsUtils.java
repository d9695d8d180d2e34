/*
 * Static permission helpers with two request paths. checkAndRequestStorage and
 * checkAndRequestRecording call Activity.requestPermissions directly with an int request code and
 * return whether the permission is already held. A false result means the answer arrives later in
 * the activity's permission-result callback. requestPermissions goes through the
 * PermissionsManager singleton with an optional PermissionsResultAction, and
 * notifyPermissionsChange hands results to that same manager.
 */
package org.brironor.star.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {
    /**
     * REQ_PERMISSION_ALBUM and REQ_PERMISSION_RECORD serve as fallbacks when a caller passes 0 to
     * the check-and-request methods.
     */
    public final static int REQ_PERMISSION_CAMERA = 0x000002;
    public final static int REQ_PERMISSION_ALBUM = 0x000003;
    public static final int REQ_PERMISSION_AUDIO = 0x000004;
    public static final int REQ_PERMISSION_RECORD = 0x000005;

    // Returns true only if every given permission is granted
    public static boolean checkPermissionsAllGrant(Context context, @NonNull String[] permissions) {
        // An empty array leaves this true, and the loop stops at the first permission that is not
        // granted.
        boolean isAllGranted = true;
        for (String permission : permissions) {
            int granted = ContextCompat.checkSelfPermission(context, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        requestPermissions(activity, permissions, null);
    }

    public static void requestPermissions(Activity activity, String[] permissions,
                                          PermissionsResultAction resultAction) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, resultAction);
    }

    public static void notifyPermissionsChange(String[] permissions, int[] results) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, results);
    }

    public static boolean checkStoragePermission(Activity context) {
        // Runtime permissions exist only from Android 6.0 (M); earlier versions grant them at
        // install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int Write = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int Read = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // True only when both external storage read and write are granted.
            return Write == PackageManager.PERMISSION_GRANTED && Read == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean checkAndRequestStorage(final Activity context, int REQ_PERMISSION_ALBUM) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int Write = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int Read = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (Write != PackageManager.PERMISSION_GRANTED ||
                    Read != PackageManager.PERMISSION_GRANTED) {
                // The parameter shadows the constant of the same name. Passing 0 requests with the
                // class constant 3, and any other value is used as given.
                context.requestPermissions(
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQ_PERMISSION_ALBUM == 0 ? PermissionsUtils.REQ_PERMISSION_ALBUM : REQ_PERMISSION_ALBUM
                );
                return false;
            } else {
                //有权限无需再次申请
                return true;
            }
        } else {
            return true;
        }
    }

    public static boolean checkAndRequestRecording(final Activity context, int REQ_PERMISSION_AUDIO) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int RecordAudio = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (RecordAudio != PackageManager.PERMISSION_GRANTED) {
                // Here 0 falls back to REQ_PERMISSION_RECORD (5), because the parameter named
                // REQ_PERMISSION_AUDIO hides that constant.
                context.requestPermissions(
                        new String[]{
                                Manifest.permission.RECORD_AUDIO},
                        REQ_PERMISSION_AUDIO == 0 ? REQ_PERMISSION_RECORD : REQ_PERMISSION_AUDIO
                );
                return false;
            } else {
                //有权限无需再次申请
                return true;
            }
        } else {
            return true;
        }
    }
}
