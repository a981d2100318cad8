/*
 * Offers static helpers that post work to a Handler on the main looper or queue it on one
 * background thread.
 */
package lib.core.framework.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, or on one background thread.
 */
public class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ExecutorService background = Executors.newSingleThreadExecutor();

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * execute and load both post to the main thread, like post, not to the background executor.
     */
    public static void execute(Runnable runnable) {
        post(runnable);
    }

    public static void load(Runnable loader) {
        post(loader);
    }

    public static void postBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
