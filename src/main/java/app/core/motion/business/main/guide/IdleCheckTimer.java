/*
 * Holds the idle check's loop timer, its interval in seconds, and whether it is running.
 */
package app.core.motion.business.main.guide;

import app.core.framework.utils.timer.LoopTimer;

public class IdleCheckTimer {
    public boolean running;
    public int intervalSeconds;
    public LoopTimer timer;

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }
}
