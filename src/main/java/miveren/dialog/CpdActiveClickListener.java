/*
 * Handles a tap on one CPD activation entry. A task_id of "-1" only loads a speech-voice ad, and
 * entries already marked done are ignored. Otherwise the entry becomes the controller's
 * currentInfo and a blocking "加载中" progress dialog is shown. If the package is installed, it is
 * opened by wakeup URL or package name and activation is tracked. If not, the APK at info.path is
 * copied off the main thread into a download folder and handed to the installer. State is shared
 * with the controller through its currentInfo, progressDialog and openAppTime fields.
 */
package miveren.dialog;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.SpeechVoiceAdUtils;
import com.jalbero.tasks.model.LYCpdActiveInfo;
import miveren.helper.FileCopier;
import miveren.task.WakeUpUtils;

import java.io.File;
import java.io.IOException;

public class CpdActiveClickListener implements View.OnClickListener{

    /**
     * Provides the controller whose context, progress dialog and tracking fields this listener
     * reads and writes.
     */
    public final CpdActiveDialog.ControllerHolder holder;
    public final LYCpdActiveInfo info;

    public CpdActiveClickListener(CpdActiveDialog.ControllerHolder holder, LYCpdActiveInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // "-1" marks an ad entry rather than an app task, so none of the install or launch logic
        // applies.
        if ("-1".equals(info.task_id)) {
            SpeechVoiceAdUtils.loadAd(holder.controller.mContext, 1);
            return;
        }
        if (info.isDone) {
            return;
        }
        // Stored before launching, so the controller knows which entry to verify when the user
        // returns or the delayed check fires.
        holder.controller.currentInfo = info;
        if (LYPackageUtils.isInstall(holder.controller.mContext, info.package_name)) {
            holder.controller.progressDialog = new ProgressDialog(holder.controller.mContext);
            holder.controller.progressDialog.setCancelable(false);
            holder.controller.progressDialog.setMessage("加载中");
            holder.controller.progressDialog.show();

            // A wakeup ad URL takes precedence over launching the app by its package name.
            if (info.wakeupAdInfo != null) {
                WakeUpUtils.openLinkOrScheme(holder.controller.mContext, info.wakeupAdInfo.url);
            } else {
                LYPackageUtils.openApp(holder.controller.mContext, info.package_name);
            }
            // If the task manager reports resumed, only the launch time is recorded. Otherwise
            // activation is checked after 5 seconds, using whatever currentInfo holds at that
            // moment, which is then cleared.
            if (LYGameTaskManager.getInstance().isResumed()) {
                holder.controller.openAppTime = System.currentTimeMillis();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.controller.checkActive(holder.controller.currentInfo);
                        holder.controller.currentInfo = null;
                    }
                }, 5000);
            }
        } else {
            holder.controller.progressDialog = new ProgressDialog(holder.controller.mContext);
            holder.controller.progressDialog.setCancelable(false);
            holder.controller.progressDialog.setMessage("加载中");
            holder.controller.progressDialog.show();
            LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {

                @Override
                public Object doInBackground() throws IOException {
                    String path;
                    // Uses external storage only when it is mounted and WRITE_EXTERNAL_STORAGE is
                    // granted; otherwise uses the app's internal files directory. Both paths end
                    // in "/.examplesdk/download/".
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED) && ContextCompat.checkSelfPermission(holder.controller.mContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.examplesdk/download/";
                    } else {
                        path = holder.controller.mContext.getFilesDir().getAbsolutePath() + "/.examplesdk/download/";
                    }
                    if (!new File(path).exists()) {
                        new File(path).mkdirs();
                    }
                    // The file is named after the current epoch milliseconds plus ".apk", so
                    // repeated clicks write separate copies.
                    File apkFile = new File(path, System.currentTimeMillis() + ".apk");
                    // An IOException from the copy propagates to onError, which only dismisses the
                    // progress dialog.
                    FileCopier.copy(new File(info.path), apkFile);
                    return apkFile.getAbsolutePath();
                }

                @Override
                public void onError(Throwable e) {
                    holder.controller.progressDialog.dismiss();
                }

                @Override
                public void onFinish(Object o) {
                    // Receives the absolute APK path returned by doInBackground.
                    String path = (String) o;
                    LYPackageUtils.installApp(holder.controller.mContext, path);
                    holder.controller.progressDialog.dismiss();
                }
            });
        }
    }
}
