/*
 * Wraps a Runnable together with a delay value that is only stored here, not used by run.
 */
package miveren.anim;

public class DelayedRunnable implements Runnable {
    public long delay;
    public Runnable runnable = null;

    public DelayedRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public DelayedRunnable(Runnable runnable2, long delay) {
        this.runnable = runnable2;
        this.delay = delay;
    }

    public void run() {
        try {
            if(this.runnable != null) {
                this.runnable.run();
                // Clearing the reference after a normal return makes later run() calls do nothing;
                // a Throwable from the task is caught and dropped, and the reference stays set.
                this.runnable = null;
            }
        } catch(Throwable th) {
        }

    }


}
