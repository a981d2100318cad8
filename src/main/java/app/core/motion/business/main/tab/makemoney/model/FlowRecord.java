package app.core.motion.business.main.tab.makemoney.model;

/**
 * One coin or cash flow: what it was for, when, and the amount ("12" or "-0.30").
 */
public class FlowRecord {
    public String title;
    public String time;
    public String amount;
}
