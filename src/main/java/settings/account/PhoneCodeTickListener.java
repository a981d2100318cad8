/*
 * Drives the get-code label during the SMS resend countdown. Each nonzero second shows it grey
 * with the remaining seconds, and 0 restores the base colour, the normal text and clickability.
 */
package settings.account;

import androidx.core.content.ContextCompat;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.settings.BindPhoneActivity;

import env.app.global.holder.AppHolder;
import app.config.motion.business.sms.SmsHelper;

public final class PhoneCodeTickListener implements SmsHelper.CountdownListener {

    public final BindPhoneActivity activity;

    public PhoneCodeTickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountdown(int secondsLeft) {
        // Only 0 re-enables clicks; SendCodeClickListener disabled the label before the request,
        // so other ticks leave it disabled. A tick of 60 shows the replace text filled with 60.
        if (secondsLeft == 0) {
            activity.codeGetView.setTextColor(ContextCompat.getColor(AppHolder.context, R.color.color_base));
            activity.codeGetView.setClickable(true);
            activity.codeGetView.setText(R.string.phone_code_get);
        } else {
            activity.codeGetView.setTextColor(ContextCompat.getColor(AppHolder.context, R.color.color_999999));
            activity.codeGetView.setText(activity.getString(R.string.phone_code_replace, secondsLeft));
        }
    }
}
