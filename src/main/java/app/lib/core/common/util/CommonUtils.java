/*
 * Shared helpers for empty lists, calendar days and dp to pixel conversion.
 */
package app.lib.core.common.util;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

public class CommonUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The number of calendar days between two times in epoch ms, whichever comes first. */
    public static int daysBetween(long time1, long time2) {
        // Rounding the gap between two local midnights absorbs a 23- or 25-hour day at a
        // daylight-saving change, so 47 hours apart across one still gives 2.
        return Math.abs((int) Math.round((startOfDay(time1) - startOfDay(time2)) / 86400000.0));
    }

    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static int dip2px(Context context, int dp) {
        // For example, 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
