/*
 * Sends the user id, phone and SMS code to bindPhone and handles the reply. An error shows the
 * server message or a default toast; success saves the phone on the user, hands the task action
 * back to the caller when there is one and closes the screen. Every path returns true.
 */
package settings.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.settings.BindPhoneActivity;

import core.kit.ToastUtils;
import framework.net.BaseRequest;
import user.data.UserManager;

import org.json.JSONObject;

public class BindPhoneRequest extends BaseRequest {

    public final BindPhoneActivity activity;
    public final String phone;
    public final String smsCode;

    public BindPhoneRequest(BindPhoneActivity activity, String phone, String smsCode) {
        this.activity = activity;
        this.phone = phone;
        this.smsCode = smsCode;
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        // Once the screen is cancelled the reply is ignored, so no toast or finish reaches it.
        if (activity.cancelled) {
            return true;
        }
        // A failed call or empty body ends silently, with no toast.
        if (!success || json == null) {
            return true;
        }
        // optInt gives 0 when errno is missing, so a reply like {} takes the success path.
        int errno = json.optInt("errno");
        if (errno != 0) {
            String msg = json.optString("msg");
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showResToast(R.string.toast_bind_fail_code);
            } else {
                ToastUtils.showToast(msg);
            }
            return true;
        }
        ToastUtils.showResToast(R.string.toast_binded_code);
        // A result is set only when the screen was opened with a task action.
        if (!TextUtils.isEmpty(activity.taskAction)) {
            Intent data = new Intent();
            data.putExtra("extra_task_action", activity.taskAction);
            activity.setResult(Activity.RESULT_OK, data);
        }
        // Stored and persisted on the shared user before the screen closes.
        UserManager.getInstance().phone = phone;
        UserManager.getInstance().save();
        activity.finish();
        return true;
    }

    @Override
    public String getEndpoint() {
        return "bindPhone";
    }

    @Override
    public JSONObject buildRequestBody() {
        JSONObject jo = new JSONObject();
        // A failed put is swallowed, so the body may lack the keys after it.
        try {
            jo.put("user_id", UserManager.getInstance().uid);
            jo.put("phone", phone);
            jo.put("sms_code", smsCode);

        } catch (Exception ignored) {
        }
        return jo;
    }
}
