/*
 * Covers WechatLoginActivity. Login needs the agreement box checked and WeChat installed. The
 * policy text carries two PolicyLinkSpan links that open TalrobexBrowserActivity. In the sign-in
 * test the backend account's openid matches WXAPIFactory.openId, and the answer routed through
 * WXEntryActivity logs into that account. The me tab then shows its 1234 lubi and 5.67 qianbao,
 * the uid push alias is set and the login screen finishes. setUp makes each test a new visitor
 * with no WechatSdk instance, and tearDown sets WXAPIFactory.installed back to true.
 */
package com.talrobex.motion.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.health.jbym2oju2gh.R;
import com.health.jbym2oju2gh.wxapi.WXEntryActivity;
import com.talrobex.motion.business.main.guide.MainGuideManager;
import com.talrobex.motion.business.main.settings.SettingsFragment;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import lib.app.function.UmengPushInit;
import lib.app.motion.business.settings.wechat.WechatSdk;
import shared.lib.framework.utils.ClickFilter;
import testing.Accounts;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resets ClickFilter.lastClickTime, clicks, then idles the main looper so toasts and started
     * activities from the click are there for the next assertion.
     */
    private static void tap(View view) {
        ClickFilter.lastClickTime = -10000;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        Accounts.newVisitor();
        // the WeChat handle keeps the context of the test that made it
        WechatSdk.instance = null;
    }

    @After
    public void tearDown() {
        // Undoes the not-installed state that the first test sets, so it does not reach later
        // tests.
        WXAPIFactory.installed = true;
    }

    @Test
    public void needsTheAgreementAndWechat() throws Exception {
        ActivityController<WechatLoginActivity> controller = Robolectric.buildActivity(WechatLoginActivity.class).setup();
        WechatLoginActivity login = controller.get();
        tap(login.findViewById(R.id.login_button));
        // With the agreement unchecked, login stops at the check_to_login toast.
        assertEquals(app.getString(R.string.check_to_login), ShadowToast.getTextOfLatestToast());
        login.agreeCheck.setChecked(true);
        WXAPIFactory.installed = false;
        tap(login.findViewById(R.id.login_button));
        assertEquals(app.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
        // No activity is started when WeChat is missing.
        assertNull(shadowOf(login).getNextStartedActivity());

        // the policy titles open their pages
        TextView policy = login.findViewById(R.id.login_policy);
        // getSpans over the whole text finds exactly two links; only the first is clicked here.
        PolicyLinkSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), PolicyLinkSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(policy);
        assertEquals(TalrobexBrowserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void signsInAndTheMeTabShowsTheUsersCoins() throws Exception {
        BackendServer.User account = BackendServer.running.newUser(1);
        // The account's stored openid and the one WXAPIFactory returns are the same string built
        // from the uid, which the sign-in below relies on.
        account.extras.put("openid", "o_test_" + account.uid);
        account.lubi = 1234;
        account.qianbao = 5.67;
        WXAPIFactory.openId = "o_test_" + account.uid;
        // Push init runs before sign-in; the alias the login binds is read back from PushAgent at
        // the end.
        new UmengPushInit().init();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment meTab = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, meTab).commitNow();
        // Before sign-in the coins view shows -- and the login button is visible.
        assertEquals("--", meTab.coinsView.getText().toString());
        assertEquals(View.VISIBLE, meTab.loginButton.getVisibility());

        ActivityController<WechatLoginActivity> controller = Robolectric.buildActivity(WechatLoginActivity.class).setup();
        WechatLoginActivity login = controller.get();
        login.agreeCheck.setChecked(true);
        tap(login.findViewById(R.id.login_button));
        // WeChat answers through the app's WXEntryActivity
        Intent answer = shadowOf(login).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        // The wait covers the backend round trip; 1234 and 5.67 are the lubi and qianbao set on
        // the account above.
        Wait.until(() -> "1234".equals(meTab.coinsView.getText().toString()));
        assertEquals("5.67", meTab.balanceView.getText().toString());
        assertEquals(account.uid, UserManager.getInstance().uid);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(account.uid, PushAgent.getInstance(app).aliases.get("alias_type_uid"));
        assertEquals(View.GONE, meTab.loginButton.getVisibility());
        assertTrue(login.isFinishing());
        // closing the screen stops it hearing WeChat, and ends the new-user handling
        MainGuideManager.InstanceHolder.instance.handlingNewUser = true;
        controller.destroy();
        assertFalse(MainGuideManager.InstanceHolder.instance.handlingNewUser);
    }
}
