package miveren.dialog;

import android.content.Context;

/**
 * The new-user guide of the main page is the new-user red packet: it is needed while that packet
 * can still be opened, and showing it opens the packet after the given delay.
 */
public class GuideHelper {

    public static boolean isGuideNeeded() {
        return AnimatorHolder.canShowRedPacket();
    }

    public static void showGuide(Context context, int delayMillis) {
        AnimatorHolder.showDelayed(context, delayMillis);
    }
}
