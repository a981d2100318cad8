/*
 * Handles the confirm tap on the bind-phone screen. It logs the tap, then checks network, phone
 * and code in that order, stops at the first failure with a toast, and sends BindPhoneRequest only
 * when all three pass.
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

public final class BindPhoneClickListener implements View.OnClickListener {

    public final BindPhoneActivity activity;

    public BindPhoneClickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.getInstance().onEvent("information", "click_information_ok");
        // The tap is logged before any check, so failed attempts are counted too.
        if (!ToastUtils.isNetworkAvailable()) {
            ToastUtils.showResToast(R.string.network_error);
        } else {
            String phone = activity.getInputText(activity.phoneInput);
            // TextUtils.isEmpty treats null and an empty string alike; the number's format is not
            // checked here.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showResToast(R.string.toast_empty_phone);
            } else {
                String code = activity.getInputText(activity.codeInput);
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showResToast(R.string.toast_empty_code);
                } else {
                    StatReporter.send(null, ServerConfig.apiUrl, new BindPhoneRequest(activity, phone, code));
                }
            }
        }
    }
}
