/*
 * Feedback web screen that keeps FeedBackWebActivity's setup, then makes the navigation bar white
 * and the return text black and logs a page-view event.
 */
package com.talrobex.motion.business.main.settings;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.health.jbym2oju2gh.R;
import com.talrobex.function.feed.FeedBackWebActivity;

import env.app.global.holder.AppHolder;

import stats.Analytics;

public class MotionFeedBackActivity extends FeedBackWebActivity {
    public static final int defaultCode = 0;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);
        // The lookups run after super.onSafeCreate has built the layout. A missing view or a
        // different view type is ignored, so the page-view event is still logged.
        try {
            ((RelativeLayout) findViewById(R.id.navi)).setBackgroundResource(R.color.white);
            ((TextView) findViewById(R.id.ll_return)).setTextColor(ContextCompat.getColor(AppHolder.context, R.color.black));
        } catch (Exception e) {
            // ignore
        }
        Analytics.getInstance().logEvent("problem", "pageview_problem");
    }
}
