package app.core.motion.business.main.guide;

import android.app.Dialog;

import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;

/**
 * The one main pop (sign-in, recommend or H5 task) that may show at a time.
 */
public class MainPopState {
    public boolean enabled;
    public Dialog dialog;

    public boolean isMainPopShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 0 when the sign-in pop may show (its count and interval are checked after), 2 when pops are
     * off, there are no rules or sign-in state, or today is signed already.
     */
    public int checkSignState(SignInHeaderItem header, GuideConfigs.SignInConfig config) {
        if (!enabled || header == null || config == null || header.signedToday || header.isSignInHidden()) {
            return 2;
        }
        return 0;
    }
}
