package miveren.update;

/**
 * Runs the update check on the thread it is given to.
 */
public class AppUpdateRunnable implements Runnable {

    public final AppUpdateTask task;

    public AppUpdateRunnable(AppUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.check();
    }
}
