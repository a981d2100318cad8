/*
 * Colours a matched policy name in the login agreement text with the given colour and forces the
 * text to draw without an underline.
 */
package com.talrobex.motion.business.settings;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

public class PolicyColorSpan extends ForegroundColorSpan {

    public PolicyColorSpan(WechatLoginActivity activity, int color) {
        super(color);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
