package com.jalbero.encryp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.tasks.R;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Request signing. The sign key of an app and channel is the MD5 of app id, channel and the
 * app's sign salt (the string ly_sign_salt); the task server derives the same key.
 */
public class EncrypUtils {

    public static String getSignKey(Context context, String appId, String channel) {
        return LYMd5.md5(appId + "&" + channel + "&" + context.getString(R.string.ly_sign_salt));
    }

    /**
     * True when the MD5 of the app's first signing certificate equals the expected one (hex,
     * any case). A mismatch, an empty expected value included, is logged.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkSign(Context context, String expected) {
        String actual = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
                actual = String.format("%032x", new BigInteger(1, digest));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean same = !actual.isEmpty() && actual.equalsIgnoreCase(expected);
        if (!same) {
            Log.w("EncrypUtils", "app signature " + actual + " does not match " + expected);
        }
        return same;
    }
}
