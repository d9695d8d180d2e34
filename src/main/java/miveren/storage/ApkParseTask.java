package miveren.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;

/**
 * Reads a downloaded apk's app name and keeps the download in the retained-ad store.
 */
public class ApkParseTask implements LYRxJavaUtil.OnRxAndroidListener {

    public final String apkPath;
    public final Context context;
    public final String packageName;

    public ApkParseTask(String apkPath, Context context, String packageName) {
        this.apkPath = apkPath;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Object doInBackground() {
        String name = packageName;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = apkPath;
            app.publicSourceDir = apkPath;
            name = pm.getApplicationLabel(app).toString();
        }
        RetainedAdDbUtils.addAd(context, name, packageName, apkPath, System.currentTimeMillis(), 0);
        return name;
    }

    @Override
    public void onFinish(Object result) {
        LYLog.d("RetainedAdDBUtils", "addAd: " + result + "_" + packageName);
    }

    @Override
    public void onError(Throwable e) {
        LYLog.d("RetainedAdDBUtils", "parseApk failed: " + e);
    }
}
