/*
 * Repeats action on the main thread via MainHandler: start drops any pending run and schedules one
 * interval ahead, each run reposts itself before acting, and cancel removes the pending run.
 */
package app.core.framework.utils.timer;

import lib.core.framework.thread.MainHandler;

/**
 * Runs the action on the main thread every interval, from start until cancel.
 */
public class LoopTimer implements Runnable {
    public final long intervalMillis;
    public final Runnable action;

    public LoopTimer(long intervalMillis, Runnable action) {
        this.intervalMillis = intervalMillis;
        this.action = action;
    }

    public void start() {
        MainHandler.handler.removeCallbacks(this);
        MainHandler.handler.postDelayed(this, intervalMillis);
    }

    public void cancel() {
        MainHandler.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Posting first lets a cancel called inside action stop the loop.
        MainHandler.handler.postDelayed(this, intervalMillis);
        action.run();
    }
}
