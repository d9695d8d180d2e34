package miveren.detect;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.util.List;

/**
 * Finds an app that runs cloned or multi-opened. packageName null means this app.
 */
public class MultiInstanceDetector {

    private static final MultiInstanceDetector INSTANCE = new MultiInstanceDetector();

    public static MultiInstanceDetector getInstance() {
        return INSTANCE;
    }

    /**
     * True when the files dir is not the "files" dir inside the package's own data dir, or its
     * path lacks the package name: a cloning host hands out its own directories.
     */
    public boolean hasAbnormalPrivateDir(Context context, String packageName) {
        String pkg = packageName == null ? context.getPackageName() : packageName;
        try {
            String filesDir = context.getFilesDir().getCanonicalPath();
            String expected = new File(context.getApplicationInfo().dataDir, "files").getCanonicalPath();
            return !filesDir.equals(expected) || !filesDir.contains(pkg);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * True when a process of the package runs under another user id than this one.
     */
    public boolean hasSamePackageApps(Context context, String packageName) {
        String pkg = packageName == null ? context.getPackageName() : packageName;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null && (info.processName.equals(pkg) || info.processName.startsWith(pkg + ":"))
                        && info.uid != Process.myUid()) {
                    return true;
                }
            }
        }
        return false;
    }
}
