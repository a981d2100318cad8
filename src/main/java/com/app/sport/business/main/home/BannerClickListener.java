/*
 * Reacts to a tap on one home banner. It logs the tap under the banner's position, then reads the
 * target from the banner's own JSON.
 */
package com.app.sport.business.main.home;

import android.text.TextUtils;
import android.view.View;

import com.talrobex.motion.business.main.home.HomeBannerAdapter;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;

import org.json.JSONObject;

import stats.Analytics;

/** A banner opens its page ("url") in the in-app browser. */
public class BannerClickListener implements View.OnClickListener {
    public final HomeBannerAdapter adapter;
    public final int position;
    public final JSONObject data;

    public BannerClickListener(HomeBannerAdapter adapter, int position, JSONObject data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // optString gives an empty string when "url" is absent, so the check below also covers
        // banners with no link.
        String url = data.optString("url");
        // The event is logged on every tap, even without a url; position 2 logs "banner_click_2".
        Analytics.getInstance().onEvent("home", "banner_click_" + position);
        if (!TextUtils.isEmpty(url)) {
            adapter.context.startActivity(TalrobexBrowserActivity.createIntent(url));
        }
    }
}
