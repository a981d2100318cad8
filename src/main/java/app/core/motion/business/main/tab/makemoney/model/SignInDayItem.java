package app.core.motion.business.main.tab.makemoney.model;

/**
 * One day cell of the sign-in calendar: the day of the month, its start in epoch ms, and whether
 * it was signed and for what reward. A placeholder only takes a place in the grid.
 */
public class SignInDayItem {
    public boolean placeholder;
    public int day;
    public long time;
    public boolean signed;
    public int reward;
}
