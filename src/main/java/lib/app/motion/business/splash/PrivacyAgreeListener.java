/*
 * Runs when the user agrees to the privacy terms: it reports the "privacy" "agree" event first,
 * then lets the splash activity carry on.
 */
package lib.app.motion.business.splash;

import com.talrobex.motion.business.splash.SplashActivity;

import stats.Analytics;

public class PrivacyAgreeListener implements Runnable {
    public final SplashActivity activity;

    public PrivacyAgreeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Analytics.getInstance().reportEvent("privacy", "agree");
        activity.onPrivacyAgreed();
    }
}
