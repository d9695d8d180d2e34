package miveren.dialog;

import android.content.Context;

import miveren.callback.Callback;

/**
 * The unlock-withdraw task dialog under the name the manager and TaskUnlockDialog use. Everything
 * it does stands in TaskDialogLauncher; its static showDialog/showRewardDialog and flag setters are
 * reached through this name too.
 */
public class UnlockWithdrawDialog extends TaskDialogLauncher {

    public UnlockWithdrawDialog(Context context) {
        super(context);
    }

    /**
     * taskId is the dialog's mode (1 withdraw unlock, 2 super double, 3 level up, 5 download, 6
     * reward unlock); mode 4 needs a task and goes through showDialog with one.
     */
    public static void showForTask(Context context, Callback callback, int taskId) {
        showDialog(context, callback, taskId);
    }
}
