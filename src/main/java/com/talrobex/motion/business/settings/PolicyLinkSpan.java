/*
 * Makes a policy name in the login agreement text clickable. On click it compares the stored
 * policy name against the two policy strings and opens TalrobexBrowserActivity on the matching URL
 * from WechatLoginActivity. It draws without an underline.
 */
package com.talrobex.motion.business.settings;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;

public class PolicyLinkSpan extends URLSpan {
    public final WechatLoginActivity activity;
    public final String policyName;

    public PolicyLinkSpan(WechatLoginActivity activity, String url, String policyName) {
        super(url);
        this.activity = activity;
        this.policyName = policyName;
    }

    @Override
    public void onClick(View widget) {
        // The name comes from the matched text, so it equals one of these two resource strings;
        // any other name does nothing on click.
        if (policyName.equals(activity.getString(R.string.user_policy))) {
            activity.startActivity(TalrobexBrowserActivity.createIntent(WechatLoginActivity.userPolicyUrl));
        } else if (policyName.equals(activity.getString(R.string.private_policy))) {
            activity.startActivity(TalrobexBrowserActivity.createIntent(WechatLoginActivity.privacyPolicyUrl));
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
