/*
 * Asks smsSend to text a code to the phone for the current user id. Failures and server errors
 * show a toast and re-enable the get-code label; success starts a 60-second countdown that keeps
 * it disabled until PhoneCodeTickListener sees 0.
 */
package settings.account;

import android.text.TextUtils;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.settings.BindPhoneActivity;

import core.kit.ToastUtils;
import framework.net.BaseRequest;
import user.data.UserManager;

import org.json.JSONObject;

public class SendSmsRequest extends BaseRequest {

    public final BindPhoneActivity activity;
    public final String phone;

    public SendSmsRequest(BindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        // The label is left as it is once the screen is cancelled.
        if (activity.cancelled) {
            return true;
        }
        if (!success || json == null) {
            activity.codeGetView.setClickable(true);
            return true;
        }
        // A missing errno reads as 0 and is treated as a sent code.
        int errno = json.optInt("errno");
        if (errno != 0) {
            String msg = json.optString("msg");
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showResToast(R.string.network_error);
            } else {
                ToastUtils.showToast(msg);
            }
            activity.codeGetView.setClickable(true);
            return true;
        }
        ToastUtils.showResToast(R.string.toast_send_code);
        // The label stays unclickable here; the countdown re-enables it when it reaches 0.
        activity.smsHelper.startCountdown(60);
        return true;
    }

    @Override
    public String getEndpoint() {
        return "smsSend";
    }

    @Override
    public JSONObject buildRequestBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", UserManager.getInstance().uid);
            jo.put("phone", phone);
        } catch (Exception ignored) {
        }
        return jo;
    }
}
