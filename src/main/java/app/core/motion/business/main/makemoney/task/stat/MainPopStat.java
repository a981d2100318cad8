/*
 * Logs the guide_main main_pop_show analytics event on each call.
 */
package app.core.motion.business.main.makemoney.task.stat;

import stats.Analytics;

public class MainPopStat {
    public static void onPopShown() {
        Analytics.getInstance().onEvent("guide_main", "main_pop_show");
    }
}
