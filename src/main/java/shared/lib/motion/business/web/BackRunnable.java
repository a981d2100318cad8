/*
 * Reads the bridge's activity and web view references only when run, so it can be posted and run
 * later; it does nothing once the activity is gone or finishing.
 */
package shared.lib.motion.business.web;

import android.app.Activity;
import android.webkit.WebView;

import com.talrobex.motion.business.web.LotteryJsBridge;

/**
 * The page's back button: one step back in the page history, or the browser closes.
 */
public class BackRunnable implements Runnable {
    public final LotteryJsBridge bridge;

    public BackRunnable(LotteryJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Activity activity = bridge.activity == null ? null : bridge.activity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WebView web = bridge.webView == null ? null : bridge.webView.get();
        // A missing web view counts as having no history, so the screen closes.
        if (web != null && web.canGoBack()) {
            web.goBack();
        } else {
            activity.finish();
        }
    }
}
