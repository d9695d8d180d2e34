package miveren.helper;

import android.os.SystemClock;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.HealthTipsDialog;

/**
 * Times the spans the news video page is in view and adds each to today's time in the app.
 */
public class TaskTracker {

    public static volatile TaskTracker instance;
    /** When the running span began (elapsed realtime), 0 while paused. */
    public long startTime;

    public static TaskTracker getInstance() {
        if (instance == null) {
            synchronized (TaskTracker.class) {
                if (instance == null) {
                    instance = new TaskTracker();
                }
            }
        }
        return instance;
    }

    public void resume() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (startTime != 0) {
            HealthTipsDialog.addHealthTime(LYGameTaskManager.getInstance().getAppContext(),
                    SystemClock.elapsedRealtime() - startTime);
            startTime = 0;
        }
    }
}
