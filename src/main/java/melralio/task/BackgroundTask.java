package melralio.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doInBackground on the given executor (a new thread without one) and hands its result to
 * the callback on the main looper.
 */
public abstract class BackgroundTask {
    private static final AtomicInteger nextId = new AtomicInteger();
    public final int taskId = nextId.incrementAndGet();
    public Callback callback;
    public Executor executor;

    public abstract Object doInBackground(BackgroundTask task, Object param);

    public BackgroundTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public BackgroundTask setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public void execute() {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground(BackgroundTask.this, null);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(BackgroundTask.this, result);
                        }
                    });
                }
            }
        };
        if (executor != null) {
            executor.execute(work);
        } else {
            new Thread(work).start();
        }
    }

    public interface Callback {
        void onComplete(BackgroundTask task, Object result);
    }
}
