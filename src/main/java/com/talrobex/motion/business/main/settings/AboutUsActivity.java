/*
 * Shows the about-us layout and writes a literal "v1.0" into its version label, so the label does
 * not follow the installed build.
 */
package com.talrobex.motion.business.main.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;

public class AboutUsActivity extends BaseFrameActivity {

    @Override
    @SuppressLint("SetTextI18n")
    public void onSafeCreate(Bundle savedInstanceState) {
        immersive = false;
        context = this;
        setContentView(R.layout.activity_about_us);

        TextView appVersion = findViewById(R.id.tv_about_us_app_version);
        appVersion.setText("v1.0");
    }
}
