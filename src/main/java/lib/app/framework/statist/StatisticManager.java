/*
 * Reports a guide statistic by logging its event, position, extra, type and time at info level
 * under the "Statistic" tag; nothing else is sent.
 */
package lib.app.framework.statist;

import com.talrobex.framework.statist.GuideStatistBean;

import lib.app.framework.utils.log.AppLogger;

public class StatisticManager {
    private static final StatisticManager instance = new StatisticManager();

    public static StatisticManager getInstance() {
        return instance;
    }

    public void report(GuideStatistBean bean) {
        AppLogger.info("Statistic", bean.event, bean.position, bean.extra, bean.type, bean.time);
    }
}
