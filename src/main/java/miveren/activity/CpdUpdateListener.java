/*
 * Copies the download state of a CPD task's APK into activity.taskInfo and redraws the button
 * after each change. Status 0 means downloading and comes with a progress value, 2 means
 * downloaded and comes with the file path, and -1 means cancelled or failed. When the download
 * finishes, tracking URLs are reported only if downloadReport is false, and then installation of
 * the APK begins.
 */
package miveren.activity;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.activity.LYCpdTaskActivity;

import miveren.download.Downloader;
import miveren.task.WakeUpUtils;

public class CpdUpdateListener implements Downloader.DownloadListener2 {

    public final LYCpdTaskActivity activity;

    public CpdUpdateListener(LYCpdTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        // Status is set again on every tick, so a progress event that comes after a cancel or
        // error moves the task back to the downloading state.
        activity.taskInfo.status = 0;
        activity.taskInfo.downloadProgress = progress;
        activity.updateButtonText();
    }

    @Override
    public void onDownloaded(String apkPath) {
        activity.taskInfo.status = 2;
        activity.taskInfo.path = apkPath;
        activity.updateButtonText();
        if (!activity.taskInfo.downloadReport) {
            WakeUpUtils.reportTrackingUrls(activity.appContext, activity.taskInfo, 1002, null);
        }
        LYPackageUtils.installApp(activity.appContext, apkPath);
    }

    @Override
    public void onCancel() {
        activity.taskInfo.status = -1;
        activity.updateButtonText();
    }

    @Override
    public void onError() {
        activity.taskInfo.status = -1;
        activity.updateButtonText();
    }

}
