package shared.lib.framework.utils;

import android.os.SystemClock;

/**
 * Drops a second click that comes within 500 ms of the one before.
 */
public class ClickFilter {
    public static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500L;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
