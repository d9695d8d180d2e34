/*
 * Reacts to download events for advertised apps on behalf of the task manager. A finished download
 * of a package not seen before starts an ApkParseTask through LYRxJavaUtil, and an install is
 * recorded through RetainedAdDbUtils. Both events are logged with the package name and path.
 */
package miveren.listener;

import android.content.Context;

import com.jalbero.ads.impl.LYTTAppDownloadListener;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;

import miveren.storage.ApkParseTask;
import miveren.storage.RetainedAdDbUtils;

public class TaskDownloadListener implements LYTTAppDownloadListener {

    public final LYGameTaskManager manager;

    public TaskDownloadListener(LYGameTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadFinished(String apkPath, String packageName) {
        LYLog.d("LYGameTaskManager", "onDownloadFinished: " + packageName + "_" + apkPath);
        Context context = manager.appContext;
        // Parse each package only once
        if (!RetainedAdDbUtils.retainedPackages.contains(packageName)) {
            RetainedAdDbUtils.retainedPackages.add(packageName);
            LYLog.d("RetainedAdDBUtils", "parseApk: " + packageName + "_" + apkPath);
            LYRxJavaUtil.run(new ApkParseTask(apkPath, context, packageName));
        }
    }

    @Override
    public void onInstalled(String apkPath, String packageName) {
        LYLog.d("LYGameTaskManager", "onInstalled: " + packageName + "_" + apkPath);
        // This step has no duplicate check, so each install callback is recorded.
        RetainedAdDbUtils.recordInstalled(manager.appContext, packageName);
    }

}
