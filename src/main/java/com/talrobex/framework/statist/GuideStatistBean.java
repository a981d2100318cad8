package com.talrobex.framework.statist;

/**
 * One page statistic: event, position, extra, type and when (elapsed realtime).
 */
public class GuideStatistBean {
    public final String event;
    public final String position;
    public final String extra;
    public final String type;
    public final long time;

    public GuideStatistBean(String event, String position, String extra, String type, long time) {
        this.event = event;
        this.position = position;
        this.extra = extra;
        this.type = type;
        this.time = time;
    }
}
