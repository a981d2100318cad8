package com.talrobex.function.feed;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.function.R;

import user.data.UserManager;

/**
 * The feedback page: a web form under a header bar (navi) with a back button (ll_return). The
 * back button and the back key step back through the form's pages before closing the screen.
 */
public class FeedBackWebActivity extends BaseFrameActivity {
    public static String feedbackUrl = "http://api.example/cms/health/page/yjfk_jbym.html";

    public WebView webView;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back_web);
        webView = findViewById(R.id.feed_back_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The form files the feedback under the user's account.
        webView.loadUrl(feedbackUrl + "?uid=" + UserManager.getInstance().uid);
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
            webView.destroy();
        }
        super.onDestroy();
    }
}
