/*
 * Account-and-security screen that turns off immersive mode and inflates its layout, with no
 * listeners attached.
 */
package com.talrobex.motion.business.main.settings;

import android.os.Bundle;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;

public class AccountAndSecurityActivity extends BaseFrameActivity {
    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        immersive = false;
        context = this;
        setContentView(R.layout.activity_account_and_security);
    }
}
