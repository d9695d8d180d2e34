/*
 * A Runnable that moves its TaskDialogLauncher host to step 3 when run.
 */
package miveren.dialog;

public class TaskStepRunnable implements Runnable {

    public final TaskDialogLauncher host;

    public TaskStepRunnable(TaskDialogLauncher host) {
        this.host = host;
    }

    @Override
    public void run() {
        TaskDialogLauncher.showStep(host, 3);
    }
}
