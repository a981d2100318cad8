/*
 * Collects a friend's invite code and posts it to the "fillInviteCode" endpoint through
 * StatReporter. A reply with errno 0 makes CoinStore request the "shuruyaoqingma" task and closes
 * the screen; any other reply shows a toast. The submit button stays disabled while a request is
 * pending, and onDestroy passes this activity to StatReporter.cancel.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;

import org.json.JSONException;
import org.json.JSONObject;

import core.kit.ToastUtils;
import framework.net.BaseRequest;
import lib.core.framework.net.request.StatReporter;
import makemoney.taskflow.CoinStore;
import user.api.ServerConfig;

/**
 * Takes the invite code of the friend who invited the user. Once the backend has it, the
 * "shuruyaoqingma" task is claimed; its reward shows on the task list.
 */
public class FillCodeActivity extends BaseFrameActivity implements View.OnClickListener {
    public EditText codeInput;
    public View submitButton;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fill_code);
        NaviBar naviBar = findViewById(R.id.navi_bar);
        naviBar.setListener(new NaviBar.Listener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        codeInput = findViewById(R.id.et_invite_code);
        submitButton = findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes an input of only spaces count as empty, so it shows the empty-code toast
        // and sends nothing.
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(R.string.fill_code_empty);
            return;
        }
        // Blocks a second submit until the response callback re-enables the button.
        submitButton.setEnabled(false);
        StatReporter.send(this, ServerConfig.apiUrl, new BaseRequest() {
            @Override
            public String getEndpoint() {
                return "fillInviteCode";
            }

            @Override
            public JSONObject buildRequestBody() {
                try {
                    return new JSONObject().put("code", code);
                } catch (JSONException e) {
                    return null;
                }
            }

            @Override
            public boolean onResponse(boolean success, JSONObject json) {
                // Re-enabled on every outcome, including success just before the screen finishes.
                submitButton.setEnabled(true);
                if (!success || json == null) {
                    ToastUtils.showToast(R.string.net_error);
                } else if (json.optInt("errno", -1) != 0) {
                    ToastUtils.showToast(json.optString("msg"));
                } else {
                    CoinStore.instance.requestTask("shuruyaoqingma", null);
                    finish();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatReporter.cancel(this);
    }
}
