package shared.lib.motion.business.web;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import lib.app.framework.utils.log.AppLogger;

/**
 * Colours the status bar as a page asks ("#RRGGBB" or "#AARRGGBB", the "#" optional). A colour
 * that cannot be read is ignored.
 */
public class StatusBarRunnable implements Runnable {
    public final Activity activity;
    public final String color;

    public StatusBarRunnable(Activity activity, String color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(color) || activity.isFinishing()) {
            return;
        }
        try {
            activity.getWindow().setStatusBarColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        } catch (IllegalArgumentException e) {
            AppLogger.warn("StatusBarRunnable", "bad colour " + color);
        }
    }
}
