package miveren.dialog;

import android.app.Activity;
import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;

/**
 * Setup the game's reward layer needs once the server time is known, and the floating red packet
 * page.
 */
public class GameSetupHelper {

    /**
     * Starts the day of the task verification count from the synced server time.
     */
    public static void init(Context context) {
        VerifyDialog.syncVerifyDay(context);
    }

    /**
     * Opens the floating red packet (task 9, the float balls' task); a claim redraws the balls.
     */
    public static void show(Activity activity) {
        new FloatingRedPacketDialog(activity, 9, new OnSucceedListener() {
            @Override
            public void onSucceed() {
                LYGameTaskManager.getInstance().refreshFloatBall();
            }

            @Override
            public void onError(String message) {
            }
        }).show();
    }
}
