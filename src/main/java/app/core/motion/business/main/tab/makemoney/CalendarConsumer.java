/*
 * Takes the mapped sign-in calendar and fills the page's text views and calendar view with it. If
 * the reply failed or produced no month pages, a network-error toast appears and the page is left
 * as it was.
 */
package app.core.motion.business.main.tab.makemoney;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.SignInCalenderActivity;
import com.talrobex.motion.business.main.m.makemoney.view.SignInCalenderView;

import core.kit.ToastUtils;
import io.reactivex.functions.Consumer;

/**
 * Shows the loaded calendar: the days signed in a row, the coins they gave, and today's month.
 */
public class CalendarConsumer implements Consumer<CalendarMapper.SignInCalendar> {
    public final SignInCalenderActivity activity;

    public CalendarConsumer(SignInCalenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(CalendarMapper.SignInCalendar calendar) {
        // The load is asynchronous, so the activity may already be gone, and then its views are
        // not touched.
        if (activity.isDestroyed()) {
            return;
        }
        if (!calendar.loaded || calendar.months.isEmpty()) {
            ToastUtils.showToast(R.string.net_error);
            return;
        }
        activity.daysText.setText(activity.getString(R.string.mm_sign_in_days, calendar.signedDays));
        activity.rewardedText.setText(activity.getString(R.string.sign_in_calendar_rewarded, calendar.totalReward));
        SignInCalenderView view = activity.calendarView;
        // Today and the reward list are set along with the pages and index before showDay runs, so
        // the page draws from the new data.
        view.adapter.today = calendar.today;
        view.adapter.rewardList = calendar.rewards;
        view.days = calendar.months;
        view.currentIndex = calendar.currentIndex;
        view.showDay(calendar.currentIndex);
    }
}
