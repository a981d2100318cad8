/*
 * Stores the application under four names at start-up and keeps a weak reference to the activity
 * most recently created or resumed. A lifecycle callback updates that reference. topActivity
 * returns null before any activity exists and after the current top is destroyed. AppInfo holds
 * the package name, app label and channel, with checks on the channel.
 */
package env.app.global.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application context and app info, set once by the Application class at start-up. The four
 * context names are the same object.
 */
public class AppHolder {
    /**
     * Null until init runs, so readers must come after start-up.
     */
    public static Application application;
    public static Application context;
    public static Application app;
    public static Application appContext;
    public static AppInfo appInfo;
    /**
     * Starts empty, so topActivity returns null until the first activity is created.
     */
    public static WeakReference<Activity> top = new WeakReference<>(null);

    public static void init(Application application) {
        AppHolder.application = application;
        context = application;
        app = application;
        appContext = application;
        appInfo = new AppInfo(application);
        // The weak reference keeps the holder from holding a destroyed activity alive.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resumes also set the top, so returning to an earlier activity makes it the top
                // again.
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the current top. If B is destroyed
                // while A is top, A stays.
                if (top.get() == activity) {
                    top = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * The activity created or resumed last, while it lives.
     */
    public static Activity topActivity() {
        return top.get();
    }

    public static class AppInfo {
        public final String packageName;
        public final CharSequence appName;
        /** The install channel; this build has the main channel only. */
        public String channel = "ch000";
        /** Channels that run the health-only flow. */
        public List<String> channels = new ArrayList<>();

        public AppInfo(Application application) {
            packageName = application.getPackageName();
            // The label as the package manager loads it.
            appName = application.getApplicationInfo().loadLabel(application.getPackageManager());
        }

        /**
         * True when the channel is not in the list; with the list empty, every channel is
         * excluded.
         */
        public boolean isExcludedChannel() {
            return !channels.contains(channel);
        }

        /**
         * With the default "ch000" this is true.
         */
        public boolean isMainChannel() {
            return "ch000".equals(channel);
        }

        /**
         * With the default "ch000" this is false; only a null or empty channel counts.
         */
        public boolean isDefaultChannel() {
            return channel == null || channel.isEmpty();
        }

        /**
         * Any channel starting "ch0" passes, so the default "ch000" does too.
         */
        public boolean isOfficialChannel() {
            return channel != null && channel.startsWith("ch0");
        }
    }
}
