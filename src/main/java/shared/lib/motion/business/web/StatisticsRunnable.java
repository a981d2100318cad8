package shared.lib.motion.business.web;

import stats.Analytics;

/**
 * Reports an event a page sent, with the page's parameters (JSON) as they came.
 */
public class StatisticsRunnable implements Runnable {
    public final String event;
    public final String json;

    public StatisticsRunnable(String event, String json) {
        this.event = event;
        this.json = json;
    }

    @Override
    public void run() {
        Analytics.getInstance().onEvent(event, json == null ? "" : json);
    }
}
