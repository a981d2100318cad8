/*
 * Wraps android.util.Log: the varargs methods join their parts before logging, d and log forward
 * to debug and info, and error also logs the throwable's stack trace.
 */
package lib.app.framework.utils.log;

import android.util.Log;

/**
 * The app log. The parts of a message are joined with spaces.
 */
public class AppLogger {

    /**
     * Each part goes through StringBuilder.append, so a null part prints as "null"; a space is
     * added only once the builder holds text, so the parts "" and "x" give "x" with no leading
     * space.
     */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        return builder.toString();
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void d(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void log(String tag, Object... parts) {
        info(tag, parts);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        // String.valueOf turns a missing message into the text "null".
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
