/*
 * Two static storage helpers. classExists reports whether a class name can be loaded.
 * getStoragePath returns, without creating it, a directory path: under external storage, named
 * from the package name, when the permission check passes; otherwise under the app's files
 * directory, named from the package name's MD5.
 */
package melralio.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.jalbero.base.utils.LYMd5;

import java.io.File;

import melralio.text.TextBuilder;

public class StorageHelper {

    /**
     * 判定类是否存在，不存在返回false
     */
    public static boolean classExists(String name) {
        Class clazz = null;
        // Only ClassNotFoundException is caught; other loading or static-initializer errors still
        // propagate.
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return (clazz != null);
    }

    public static String getStoragePath(Context context) {
        if (ContextCompat.checkSelfPermission(context, "") == PackageManager.PERMISSION_GRANTED) {
            return new File(Environment.getExternalStorageDirectory(), TextBuilder.start("").append(context.getPackageName()).append("").toString()).getAbsolutePath();
        }
        return new File(context.getFilesDir(), TextBuilder.start("").append(LYMd5.md5(context.getPackageName())).append("").toString()).getAbsolutePath();
    }
}
