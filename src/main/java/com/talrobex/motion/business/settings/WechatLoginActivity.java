/*
 * Shows the login screen, which sends a WechatSdk authorisation request only after the agreement
 * checkbox is ticked. It also turns the two policy names in the agreement text into coloured,
 * clickable spans. The SDK's result comes back as a local broadcast on "ACTION_WECHAT". The
 * receiver registered in onCreate takes its "code" extra and runs WechatLoginTask through
 * StatReporter on ThreadPool.executor. onDestroy unregisters that receiver and clears
 * MainGuideManager's handlingNewUser flag, whichever way the screen is left.
 */
package com.talrobex.motion.business.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.guide.MainGuideManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import lib.core.framework.net.request.StatReporter;
import shared.lib.framework.utils.ClickFilter;
import lib.app.framework.utils.KeyGenerator;
import stats.Analytics;
import lib.app.motion.business.settings.WechatLoginTask;
import lib.app.motion.business.settings.wechat.WechatSdk;
import lib.app.motion.global.executor.ThreadPool;
import lib.ui.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WechatLoginActivity extends FragmentActivity implements View.OnClickListener {
    public CheckBox agreeCheck;

    /**
     * Static, so the query key is drawn from KeyGenerator once per process and the same URL is
     * opened on every click.
     */
    public static final String userPolicyUrl = "http://policy.example/cms/health/page/yhxy_jbym.html?k=" + Math.abs(KeyGenerator.nextKey());
    public static final String privacyPolicyUrl = "http://policy.example/cms/health/page/yszc_jbym.html?k=" + Math.abs(KeyGenerator.nextKey());

    public final BroadcastReceiver wechatLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra returns null when the broadcast carries no "code" extra, and that
            // null is handed to WechatLoginTask unchanged.
            String code = intent.getStringExtra("code");
            StatReporter.execute(null, ThreadPool.executor, new WechatLoginTask(WechatLoginActivity.this, code));
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, WechatLoginActivity.class);
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickFilter flags as too fast is ignored entirely, so a double tap sends at
        // most one auth request.
        if (ClickFilter.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.login_button) {
            // Login is blocked until the agreement box is ticked; the toast tells the user why
            // nothing happened.
            if (!agreeCheck.isChecked()) {
                ToastUtils.showToast(R.string.check_to_login);
                return;
            }

            // When the SDK reports its app is not installed, no request is sent and only a toast
            // is shown.
            if (WechatSdk.getInstance().api.isWXAppInstalled()) {
                WechatSdk wechatSdk = WechatSdk.getInstance();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The SDK returns the state string with the auth response. Nothing in this
                // activity compares it.
                req.state = "app_clean_master";
                wechatSdk.api.sendReq(req);
            } else {
                ToastUtils.showToast(R.string.no_wechat);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);

        agreeCheck = findViewById(R.id.login_check);
        findViewById(R.id.login_button).setOnClickListener(this);


        Analytics.getInstance().reportEvent("login", "pageview_login");

        TextView mPolicyTV = findViewById(R.id.login_policy);
        SpannableString spannableString = new SpannableString(mPolicyTV.getText());
        // Both policy strings are joined as regex alternatives and each match gets its own pair of
        // spans. For example, text naming the user policy and then the privacy policy yields two
        // matches, in that order. Characters in the resource strings are read as regex syntax.
        Pattern pattern = Pattern.compile(getString(R.string.user_policy) + "|" + getString(R.string.private_policy));
        Matcher matcher = pattern.matcher(spannableString);
        int linkColor = ContextCompat.getColor(this, R.color.login_privacy);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The exact matched text becomes the span's policyName, which PolicyLinkSpan.onClick
            // compares against the same resource strings.
            String policyName = spannableString.toString().substring(start, end);
            spannableString.setSpan(new PolicyColorSpan(this, linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span's click behaviour depends on policyName, not on the URL argument given
            // here.
            spannableString.setSpan(new PolicyLinkSpan(this, mPolicyTV.getText().toString(), policyName), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mPolicyTV.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
        mPolicyTV.setMovementMethod(LinkMovementMethod.getInstance());
        ToastUtils.setStatusBarColor(this, R.color.white);
        ToastUtils.setLightStatusBar(this);
        // Registered on the application context's LocalBroadcastManager; onDestroy must unregister
        // through the same manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wechatLoginReceiver, new IntentFilter("ACTION_WECHAT"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wechatLoginReceiver);
        // Cleared on every destroy, whether login finished or the user backed out.
        MainGuideManager.InstanceHolder.instance.handlingNewUser = false;
    }
}
