/*
 * Handles the get-code tap: it logs the tap, checks network and then the phone, and sends
 * SendSmsRequest only when both pass.
 */
package settings.account;

import android.text.TextUtils;
import android.view.View;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.settings.BindPhoneActivity;

import core.kit.ToastUtils;
import lib.core.framework.net.request.StatReporter;
import stats.Analytics;
import user.api.ServerConfig;

public final class SendCodeClickListener implements View.OnClickListener {

    public final BindPhoneActivity activity;

    public SendCodeClickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.getInstance().onEvent("information", "click_information_verify");
        if (!ToastUtils.isNetworkAvailable()) {
            ToastUtils.showResToast(R.string.network_error);
        } else {
            String phone = activity.getInputText(activity.phoneInput);
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showResToast(R.string.toast_empty_phone);
            } else {
                // Disabled before sending so repeat taps cannot send more requests; SendSmsRequest
                // re-enables it on failure, and the countdown does so when it reaches 0.
                activity.codeGetView.setClickable(false);
                StatReporter.send(null, ServerConfig.apiUrl, new SendSmsRequest(activity, phone));
            }
        }
    }
}
