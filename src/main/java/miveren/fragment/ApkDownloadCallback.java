/*
 * Copies the current item's APK into a download folder on a background thread, then hands the copy
 * to the package installer. doInBackground runs first and returns the copied path, which onFinish
 * receives as its result. On success or error, the fragment's progress dialog is dismissed.
 */
package miveren.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.fragment.LYRetainedAdFragment;

import java.io.File;
import java.io.IOException;

import miveren.helper.FileCopier;

public class ApkDownloadCallback implements LYRxJavaUtil.OnRxAndroidListener {

    public final RetainedAdInstallListener task;

    public ApkDownloadCallback(RetainedAdInstallListener task) {
        this.task = task;
    }

    @Override
    public Object doInBackground() throws IOException {
        String destPath;
        // External storage is used only when it is mounted and write permission is granted;
        // otherwise the copy goes under the app's internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && ContextCompat.checkSelfPermission(LYRetainedAdFragment.contextOf(task.fragment), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.acmeapps/download/";
        } else {
            destPath = LYRetainedAdFragment.appContextOf(task.fragment).getFilesDir().getAbsolutePath() + "/.acmeapps/download/";
        }

        // The folder and any missing parents are created before the copy writes into it.
        if (!new File(destPath).exists()) {
            new File(destPath).mkdirs();
        }

        // A millisecond timestamp names each copy, so repeated installs write separate files
        // unless two run in the same millisecond.
        File dest = new File(destPath, System.currentTimeMillis() + ".apk");
        FileCopier.copy(new File(task.fragment.currentItem.apkPath), dest);
        return dest.getAbsolutePath();
    }

    @Override
    public void onFinish(Object result) {
        // The cast relies on doInBackground returning the absolute path as a String.
        String apkPath = (String) result;
        LYPackageUtils.installApp(LYRetainedAdFragment.activityOf(task.fragment), apkPath);
        task.fragment.progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        task.fragment.progressDialog.dismiss();
    }
}
