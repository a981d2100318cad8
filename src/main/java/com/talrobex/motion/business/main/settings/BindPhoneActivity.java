/*
 * Phone-binding screen. onSafeCreate chooses the permission set by API level, tries to prefill the
 * phone field from the device's line number, and requests the permissions when that fails. Code
 * sending and confirmation are handled by listener objects that receive this activity, and the
 * SmsHelper's tick listener is built from it too. After any permission result, the prefill is
 * tried again; onDestroy clears the SmsHelper's handler.
 */
package com.talrobex.motion.business.main.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;

import app.config.motion.business.sms.SmsHelper;
import app.config.function.helper.permission.ViewHelper;
import stats.Analytics;
import settings.account.BindPhoneClickListener;
import settings.account.PhoneCodeTickListener;
import settings.account.SendCodeClickListener;

public class BindPhoneActivity extends BaseFrameActivity {

    public final SmsHelper smsHelper = new SmsHelper();
    public EditText phoneInput;
    public EditText codeInput;
    public TextView codeGetView;
    /**
     * Set in onSafeCreate before fillPhoneNumber reads it; Android O and later add
     * READ_PHONE_NUMBERS.
     */
    public String[] permissions;

    /**
     * Holds the "extra_task_action" extra from the launching intent, or null when that extra is
     * absent.
     */
    public String taskAction;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        immersive = false;
        context = this;
        setContentView(R.layout.activity_bind_phone);
        Intent intent = getIntent();
        taskAction = intent.getStringExtra("extra_task_action");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS };
        } else {
            permissions = new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS };
        }
        phoneInput = findViewById(R.id.bind_phone_phone_input);
        codeInput = findViewById(R.id.bind_phone_code_input);

        // A request also goes out when every permission is held but the line number is empty,
        // because prefill then fails too.
        if (!fillPhoneNumber()) {
            // 请求权限
            ActivityCompat.requestPermissions(this, permissions, 2021);
        }

        codeGetView = findViewById(R.id.bind_phone_code_get);
        smsHelper.tickListener = new PhoneCodeTickListener(this);
        codeGetView.setOnClickListener(new SendCodeClickListener(this));
        findViewById(R.id.confirm_button).setOnClickListener(new BindPhoneClickListener(this));
        Analytics.getInstance().logEvent("information", "click_information_phone");
    }

    /**
     * 是否存在指定的权限，并尝试从电话里面获取手机号码
     */
    @SuppressLint("HardwareIds")
    public final boolean fillPhoneNumber() {
        // Every permission must be held; the first missing one returns false before
        // TelephonyManager is used.
        for (String permission : permissions) {
            if (!ViewHelper.hasPermission(this, permission)) {
                return false;
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String myNumber = null;
        try {
            // getLine1Number may throw or return null or empty; each case leaves the field
            // unchanged and returns false.
            myNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(myNumber)) {
            return false;
        }
        phoneInput.setText(myNumber);
        return true;
    }

    /**
     * Returns the field's text, or an empty string if reading it throws, for example when editText
     * is null.
     */
    public final String getInputText(EditText editText) {
        try {
            return editText.getText().toString();
        } catch (Exception e) {
            // ignore;
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes all pending callbacks and messages, so no queued tick reaches the
        // destroyed activity.
        smsHelper.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any requestCode and any result; fillPhoneNumber checks the permissions again
        // itself.
        fillPhoneNumber();
    }
}
