package lib.core.feature.tracker;

import android.app.Activity;

import java.lang.ref.WeakReference;

import env.app.global.holder.AppHolder;

/**
 * The activity on top, as AppHolder tracks it; topActivity is current as of getInstance().
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    public WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        instance.topActivity = AppHolder.top;
        return instance;
    }
}
