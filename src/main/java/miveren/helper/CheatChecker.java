package miveren.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalbero.base.utils.LYConfigUtils;

import miveren.detect.MultiInstanceDetector;
import miveren.detect.emulator.check.EmulatorDetector;
import miveren.detect.root.check.RootDetector;

/**
 * Device checks of the reward layer. A flagged device gets no rewards and sends no requests.
 */
public class CheatChecker {

    /**
     * True when the device is flagged: an emulator, rooted, Xposed active, or the app running
     * cloned or multi-opened.
     */
    public static boolean checkEnvironment(Context context) {
        return EmulatorDetector.isEmulator(context, null)
                || RootDetector.isRooted()
                || RootDetector.isXposedActive()
                || MultiInstanceDetector.getInstance().hasAbnormalPrivateDir(context, null)
                || MultiInstanceDetector.getInstance().hasSamePackageApps(context, null);
    }

    /**
     * 1 when a SIM card is ready, else 0.
     */
    public static int getSimStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    /**
     * True for a non-empty string of decimal digits only.
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /**
     * Stored as power_connect, which the device report sends as "charging".
     */
    public static void setPowerConnected(Context context, boolean connected) {
        LYConfigUtils.setBoolean(context, "power_connect", connected);
    }
}
