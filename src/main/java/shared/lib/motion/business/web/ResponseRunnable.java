package shared.lib.motion.business.web;

import android.webkit.WebView;

import com.talrobex.motion.business.web.LotteryJsBridge;

import org.json.JSONObject;

/**
 * Hands a reply back to the page: calls its onResponse(json), with null when there is no answer.
 */
public class ResponseRunnable implements Runnable {
    public final LotteryJsBridge bridge;
    public final JSONObject response;

    public ResponseRunnable(LotteryJsBridge bridge, JSONObject response) {
        this.bridge = bridge;
        this.response = response;
    }

    @Override
    public void run() {
        WebView web = bridge.webView == null ? null : bridge.webView.get();
        if (web == null || bridge.activity == null || bridge.activity.get() == null) {
            return;
        }
        web.loadUrl("javascript:onResponse(" + (response == null ? "null" : response.toString()) + ")");
    }
}
