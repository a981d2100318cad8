package lib.app.motion.business.settings;

import android.text.TextUtils;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.settings.WechatLoginActivity;

import org.json.JSONObject;

import core.kit.ToastUtils;
import framework.net.BaseRequest;
import lib.app.function.UmengPushInit;
import makemoney.taskflow.CoinStore;
import user.data.UserManager;

/**
 * Signs in with the WeChat authorization code ("wechatLogin"). The backend answers with the
 * WeChat account's user, which becomes the current, logged-in user and push's uid alias; its coins
 * are then loaded and the login screen closes. The visitor account stays saved for signing out.
 */
public class WechatLoginTask extends BaseRequest {
    public final WechatLoginActivity activity;
    public final String code;

    public WechatLoginTask(WechatLoginActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public String getEndpoint() {
        return "wechatLogin";
    }

    @Override
    public JSONObject buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code == null ? "" : code);
        } catch (Exception ignored) {
        }
        return body;
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        if (!success || json == null) {
            ToastUtils.showResToast(R.string.network_error);
            return true;
        }
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("errno", -1) != 0 || data == null) {
            String msg = json.optString("msg");
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showResToast(R.string.login_failed);
            } else {
                ToastUtils.showToast(msg);
            }
            return true;
        }
        UserManager.getInstance().parse(data);
        UmengPushInit.bindUidAlias();
        CoinStore.instance.reload();
        ToastUtils.showResToast(R.string.login_success);
        if (!activity.isFinishing()) {
            activity.finish();
        }
        return true;
    }
}
