/*
 * Builds MotionFeedBackActivity and checks that its header is white with black return text, that
 * its WebView loaded feedbackUrl followed by a uid query, and that the return control finishes the
 * activity.
 */
package com.talrobex.motion.business.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionFeedBackActivityTest {

    @Test
    public void opensTheFeedbackFormUnderAWhiteHeader() {
        MotionFeedBackActivity activity = Robolectric.buildActivity(MotionFeedBackActivity.class).setup().get();
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.navi).getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.ll_return)).getCurrentTextColor());
        // Only the prefix up to uid= is checked, so the uid value itself may be anything,
        // including empty.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith(MotionFeedBackActivity.feedbackUrl + "?uid="));

        activity.findViewById(R.id.ll_return).performClick();
        assertTrue(activity.isFinishing());
    }
}
