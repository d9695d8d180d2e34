/*
 * Tracks one update task's download and redraws the host UpdateTaskView after every event. Each
 * callback writes a status code, and the progress or saved path, into the host's LYUpdateTaskInfo,
 * then calls refreshStatus so the view redraws from that shared object. On completion it sends
 * tracking URLs unless downloadReport is already set. It then copies the downloaded file in the
 * background into a folder under the app's files directory and passes the copy's path to the
 * package installer.
 */
package miveren.view;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.model.LYUpdateTaskInfo;

import java.io.File;
import java.io.IOException;

import miveren.download.Downloader;
import miveren.helper.FileCopier;
import miveren.task.WakeUpUtils;

public class UpdateDownloadCallback implements Downloader.DownloadListener2 {

    public final UpdateTaskView host;

    public UpdateDownloadCallback(UpdateTaskView host) {
        this.host = host;
    }

    @Override
    public void onCancel() {
        // Cancel and error both write -1, the same code, so refreshStatus draws both outcomes the
        // same way.
        this.host.mainTaskItem.lyUpdateTaskInfo.status = -1;
        this.host.refreshStatus();
    }

    @Override
    public void onError() {
        this.host.mainTaskItem.lyUpdateTaskInfo.status = -1;
        this.host.refreshStatus();
    }

    @Override
    public void onProgress(int downloadProgress) {
        LYUpdateTaskInfo info = this.host.mainTaskItem.lyUpdateTaskInfo;
        // Status is rewritten to 0 on every tick, so a task that showed -1 after an earlier
        // failure goes back to the downloading state once a new download reports progress.
        info.status = 0;
        info.downloadProgress = downloadProgress;
        this.host.refreshStatus();
    }

    @Override
    public void onDownloaded(String path) {
        LYUpdateTaskInfo info = this.host.mainTaskItem.lyUpdateTaskInfo;
        info.status = 2;
        info.path = path;
        this.host.refreshStatus();
        // The tracking report is skipped only when downloadReport is already true on the task
        // info.
        if (!this.host.mainTaskItem.lyUpdateTaskInfo.downloadReport) {
            WakeUpUtils.reportTrackingUrls(this.host.mContext, this.host.mainTaskItem.lyUpdateTaskInfo, 1002, null);
        }
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
            @Override
            public Object doInBackground() throws IOException {
                // 复制到应用私有目录
                String mSavePath = host.mContext.getFilesDir().getAbsolutePath() + "/.sampleapp/download/";
                if (!new File(mSavePath).exists()) {
                    new File(mSavePath).mkdirs();
                }
                // The name is the current time in milliseconds plus .apk, so a later download gets
                // a new file instead of overwriting an earlier copy.
                File file = new File(mSavePath, System.currentTimeMillis() + ".apk");
                FileCopier.copy(new File(host.mainTaskItem.lyUpdateTaskInfo.path), file);
                return file.getAbsolutePath();
            }

            @Override
            public void onFinish(Object result) {
                // The result is the absolute path that doInBackground returned, so installation
                // starts only after the copy has finished.
                String path = (String) result;
                LYPackageUtils.installApp(host.mContext, path);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
