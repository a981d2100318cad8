package app.config.motion.business.main.makemoney.model.signin;

import java.util.ArrayList;
import java.util.List;

import app.core.motion.business.main.tab.makemoney.model.SignInDayItem;

/**
 * One month page of the sign-in calendar: its title, its cells (placeholders first, up to the
 * month's first weekday) and offset, the day of the reward cycle that today's sign-in is.
 */
public class SignInDay {
    public CharSequence title;
    public int offset;
    public final List<SignInDayItem> items = new ArrayList<>();
}
