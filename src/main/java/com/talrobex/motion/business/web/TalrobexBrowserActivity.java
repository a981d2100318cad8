/*
 * Loads the url carried in the launch intent into a WebView with JavaScript and DOM storage on,
 * and exposes a LotteryJsBridge to its pages under the name "android". createIntent packs a
 * WebInfo as a serializable extra, and onSafeCreate reads it back. Activity results are handed to
 * the bridge. The hardware back key goes to the bridge, then to the page history, then to the
 * default handling. The title bar's back button only steps the history or closes. onDestroy
 * detaches the bridge and destroys the WebView.
 */
package com.talrobex.motion.business.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;

import env.app.global.holder.AppHolder;

/**
 * The in-app browser: a title bar (navigationView, which the pages may hide) over a WebView whose
 * pages reach the app through LotteryJsBridge (as window.android). Video results and the back key
 * go to the bridge first.
 */
public class TalrobexBrowserActivity extends BaseFrameActivity {
    public static final String EXTRA_WEB_INFO = "extra_web_info";
    public static final String JS_NAME = "android";

    public WebInfo webInfo;
    public NaviBar navigationView;
    public WebView webView;
    public LotteryJsBridge bridge;

    /**
     * An empty title lets the page's own title fill the bar once onReceivedTitle reports it.
     */
    public static Intent createIntent(String url) {
        return createIntent(WebInfo.create(url, ""));
    }

    public static Intent createIntent(WebInfo info) {
        return new Intent(AppHolder.context, TalrobexBrowserActivity.class).putExtra(EXTRA_WEB_INFO, info);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void onSafeCreate(Bundle savedInstanceState) {
        // With no WebInfo or url the activity finishes before any layout is set, leaving
        // navigationView, webView and bridge null, which is why the later callbacks check them.
        webInfo = (WebInfo) getIntent().getSerializableExtra(EXTRA_WEB_INFO);
        if (webInfo == null || TextUtils.isEmpty(webInfo.url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_talrobex_browser);
        navigationView = findViewById(R.id.browser_navi);
        webView = findViewById(R.id.browser_web);
        navigationView.titleView.setText(webInfo.title);
        navigationView.setListener(new NaviBar.Listener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title given by the caller stays; otherwise the page's own is shown.
                if (TextUtils.isEmpty(webInfo.title)) {
                    navigationView.titleView.setText(title);
                }
            }
        });
        // The bridge is attached before loadUrl, so the first page can already reach
        // window.android.
        bridge = new LotteryJsBridge(this, webView);
        webView.addJavascriptInterface(bridge, JS_NAME);
        webView.loadUrl(webInfo.url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridge != null) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A page that asked for the back key gets it; otherwise back steps through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK && bridge != null) {
            // True means a page asked for the back key, so neither history nor the activity sees
            // it.
            if (bridge.consumeKeyDown()) {
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        // Other keys, and back with no bridge or no history left, take the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The interface is removed before destroy so the page being torn down can no longer
            // call into the bridge.
            webView.removeJavascriptInterface(JS_NAME);
            webView.destroy();
        }
        super.onDestroy();
    }
}
