/*
 * Prefers the current top activity, so the browser opens in its task; when there is none, it falls
 * back to the context AppHolder holds.
 */
package shared.lib.motion.business.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talrobex.motion.business.web.TalrobexBrowserActivity;

import env.app.global.holder.AppHolder;

/**
 * Opens a url a page asked for in a new browser screen.
 */
public class NavigationRunnable implements Runnable {
    public final String url;

    public NavigationRunnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = TalrobexBrowserActivity.createIntent(url);
        Activity top = AppHolder.topActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK; without it, Android throws.
            AppHolder.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
