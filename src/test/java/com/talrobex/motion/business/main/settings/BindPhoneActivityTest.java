package com.talrobex.motion.business.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.health.jbym2oju2gh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Account;
import lib.core.framework.net.request.StatReporter;
import testing.Accounts;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Accounts.newVisitor();
    }

    private BindPhoneActivity open(String taskAction) {
        // taskAction may be null; the binding test checks that the value passed in comes back
        // unchanged in the result intent.
        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("extra_task_action", taskAction);
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper first so a toast posted through a handler is shown before it is read.
     */
    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anEmptyNumberSendsNothing() {
        BindPhoneActivity activity = open(null);
        activity.codeGetView.performClick();
        assertEquals(app.getString(R.string.toast_empty_phone), toast());
        // The button stays clickable because no countdown was started.
        assertTrue(activity.codeGetView.isClickable());
        activity.codeInput.setText("123456");
        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals(app.getString(R.string.toast_empty_phone), toast());
        // StatReporter.pending staying empty shows that neither refused click queued a report.
        assertTrue(StatReporter.pending.isEmpty());
    }

    @Test
    public void bindsWithTheCodeTheBackendIssued() {
        String phone = "13800000001";
        BindPhoneActivity activity = open("bangdingshouji");
        activity.phoneInput.setText(phone);
        activity.codeGetView.performClick();
        Wait.until(() -> app.getString(R.string.toast_send_code).equals(ShadowToast.getTextOfLatestToast()));
        // The countdown label starts at 60 seconds once the send succeeds, and the button stops
        // taking clicks.
        assertEquals("60s后重新获取", activity.codeGetView.getText().toString());
        assertFalse(activity.codeGetView.isClickable());
        // 61 seconds covers the full 60-second countdown plus one tick, after which the label and
        // clickability are back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(app.getString(R.string.phone_code_get), activity.codeGetView.getText().toString());
        assertTrue(activity.codeGetView.isClickable());

        // a wrong code is refused by the backend
        String code = Account.inbox.get(phone);
        // Picks a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        activity.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.confirm_button).performClick();
        Wait.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // The server user's phone stays null after the refusal.
        assertEquals(null, Accounts.serverUser().phone);

        activity.codeInput.setText(code);
        activity.findViewById(R.id.confirm_button).performClick();
        Wait.until(activity::isFinishing);
        assertEquals(phone, Accounts.serverUser().phone);
        assertEquals(phone, UserManager.getInstance().phone);
        // The result is RESULT_OK, and the action passed in comes back in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("bangdingshouji", shadowOf(activity).getResultIntent().getStringExtra("extra_task_action"));
    }

    @Test
    public void takesTheNumberFromTheSimWhenPermitted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13900000002");
        assertEquals("13900000002", open(null).phoneInput.getText().toString());
    }
}
