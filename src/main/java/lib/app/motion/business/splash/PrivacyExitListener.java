package lib.app.motion.business.splash;

import com.talrobex.motion.business.splash.SplashActivity;

import stats.Analytics;

/**
 * Without agreement the app does not start: the splash closes without routing.
 */
public class PrivacyExitListener implements Runnable {
    public final SplashActivity activity;

    public PrivacyExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Analytics.getInstance().reportEvent("privacy", "exit");
        activity.finishWithoutRoute = true;
        activity.finish();
    }
}
