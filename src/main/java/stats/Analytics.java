package stats;

import lib.app.framework.utils.log.AppLogger;

/**
 * Event reporter: every event is written to the log under the "Analytics" tag.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void onEvent(String category, String event) {
        AppLogger.info("Analytics", category, event);
    }

    public void logEvent(String category, String event) {
        onEvent(category, event);
    }

    public void reportEvent(String category, String event) {
        onEvent(category, event);
    }
}
