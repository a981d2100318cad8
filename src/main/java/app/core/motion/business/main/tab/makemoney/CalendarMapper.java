/*
 * Maps the calendar reply into a SignInCalendar for CalendarConsumer. A failed reply gives loaded
 * false and no months. Otherwise it reads today, the counts and the reward cycle, collects the
 * signed dates with their rewards, and builds one month page for each month. The pages run from
 * the month of the earliest signed day or today through the month where the current reward cycle
 * ends, and today's month becomes currentIndex.
 */
package app.core.motion.business.main.tab.makemoney;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.SignInCalenderActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.motion.business.main.makemoney.model.signin.SignInDay;
import app.core.motion.business.main.tab.makemoney.model.SignInDayItem;
import app.lib.core.common.util.CommonUtils;
import io.reactivex.functions.Function;

/**
 * Turns the calendar reply into month pages: from the month of the first day signed (or today's)
 * to the month the current 30-day reward cycle ends in.
 */
public class CalendarMapper implements Function<JSONObject, CalendarMapper.SignInCalendar> {
    public final SignInCalenderActivity activity;

    /** The calendar as the page shows it. */
    public static class SignInCalendar {
        public boolean loaded;
        public int signedDays;
        public int totalReward;
        public long today;
        public final List<Integer> rewards = new ArrayList<>();
        public final List<SignInDay> months = new ArrayList<>();
        /** the page of today's month */
        public int currentIndex;
    }

    public CalendarMapper(SignInCalenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public SignInCalendar apply(JSONObject json) throws ParseException {
        SignInCalendar calendar = new SignInCalendar();
        JSONObject data = json.optJSONObject("data");
        // errno defaults to -1, so a missing errno, or the empty object CalendarSource emits on
        // failure, counts as failed.
        if (json.optInt("errno", -1) != 0 || data == null) {
            return calendar;
        }
        calendar.loaded = true;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // A missing or malformed date makes parse throw ParseException, which apply declares, so
        // the stream errors instead of returning a partial calendar.
        calendar.today = format.parse(data.optString("today")).getTime();
        calendar.signedDays = data.optInt("signed_days");
        calendar.totalReward = data.optInt("total_reward");
        JSONArray rewards = data.optJSONArray("rewards");
        for (int i = 0; rewards != null && i < rewards.length(); i++) {
            calendar.rewards.add(rewards.optInt(i));
        }
        // Keys are local midnights parsed from the reply, which is also what
        // CommonUtils.startOfDay gives for each cell in monthPage.
        Map<Long, Integer> signed = new HashMap<>();
        long first = calendar.today;
        JSONArray days = data.optJSONArray("days");
        for (int i = 0; days != null && i < days.length(); i++) {
            long time = format.parse(days.optJSONObject(i).optString("date")).getTime();
            signed.put(time, days.optJSONObject(i).optInt("reward"));
            // first starts at today, so with no signed days the pages start at today's month.
            first = Math.min(first, time);
        }
        // today's day of the cycle: the day just signed, or the one today's sign-in will be
        int offset = (data.optBoolean("signed_today") ? calendar.signedDays - 1 : calendar.signedDays)
                % Math.max(1, calendar.rewards.size()) + 1;
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(first);
        // Kept on day 1, so adding a month never clamps to a shorter month's end.
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(calendar.today);
        // Example: with 30 rewards and 5 signed days, not signed today, offset = 5 % 30 + 1 = 6
        // and end = today + 24, the cycle's last day; if signed today, offset is 5 and end is
        // today + 25. With no rewards, end stays today.
        end.add(Calendar.DAY_OF_MONTH, Math.max(0, calendar.rewards.size() - offset));
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(calendar.today);
        while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
                <= end.get(Calendar.YEAR) * 12 + end.get(Calendar.MONTH)) {
            // first is never after today and end never before it, so today's month is always among
            // the pages.
            if (month.get(Calendar.YEAR) == now.get(Calendar.YEAR) && month.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                calendar.currentIndex = calendar.months.size();
            }
            calendar.months.add(monthPage(month, offset, signed));
            month.add(Calendar.MONTH, 1);
        }
        return calendar;
    }

    public SignInDay monthPage(Calendar month, int offset, Map<Long, Integer> signed) {
        SignInDay page = new SignInDay();
        page.offset = offset;
        page.title = activity.getString(R.string.sign_in_calendar_month, month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        // the grid starts on Sunday
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            // Example: a month starting on a Wednesday (DAY_OF_WEEK 4) gets three placeholders,
            // for Sunday to Tuesday.
            SignInDayItem placeholder = new SignInDayItem();
            placeholder.placeholder = true;
            page.items.add(placeholder);
        }
        // A clone, so setting days leaves the caller's month on day 1 for apply to advance.
        Calendar day = (Calendar) month.clone();
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            SignInDayItem item = new SignInDayItem();
            item.day = d;
            // Normalised to midnight so it can match the keys parsed from the reply.
            item.time = CommonUtils.startOfDay(day.getTimeInMillis());
            Integer reward = signed.get(item.time);
            item.signed = reward != null;
            item.reward = reward == null ? 0 : reward;
            page.items.add(item);
        }
        return page;
    }
}
