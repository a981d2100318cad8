/*
 * Launches AboutUsActivity through Robolectric with an explicit intent and checks that its version
 * label reads exactly v1.0.
 */
package com.talrobex.motion.business.main.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        TextView version = activity.findViewById(R.id.tv_about_us_app_version);
        // The whole string is compared, so a change to either the label's format or the version
        // breaks this test.
        assertEquals("v1.0", version.getText().toString());
    }
}
