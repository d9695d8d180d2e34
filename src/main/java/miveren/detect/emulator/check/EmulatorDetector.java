package miveren.detect.emulator.check;

import android.content.Context;
import android.os.Build;

import com.jalbero.base.utils.LYPackageUtils;

import java.io.File;

/**
 * Emulator check from the build fields and the files an emulator image carries.
 */
public class EmulatorDetector {

    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd",
    };

    /**
     * extraPackages: apps that only an emulator has, checked as well when given.
     */
    public static boolean isEmulator(Context context, String[] extraPackages) {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("vbox86p")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.contains("vbox86")) {
            return true;
        }
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        if (extraPackages != null) {
            for (String pkg : extraPackages) {
                if (LYPackageUtils.isInstall(context, pkg)) {
                    return true;
                }
            }
        }
        return false;
    }
}
