package lib.core.feature.auth;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import framework.net.BaseRequest;
import lib.core.feature.domain.earn.money.withdraw.model.WalletState;
import lib.core.framework.net.request.StatReporter;
import lib.core.framework.thread.MainHandler;
import makemoney.taskflow.CoinStore;
import user.api.ServerConfig;

/**
 * Authorizes the user's Alipay account for withdrawals: the backend gives the auth info, Alipay
 * authorizes it and returns a code, and the backend takes the code.
 */
public class AliAuthManager {

    /** Hears how the authorization went, on the main thread. */
    public interface AuthCallback {
        void authSuccess(String aliUserId, String realName);

        void authExit();

        void authOpenAlipay();
    }

    /** Runs the whole authorization; it blocks, so it runs off the main thread. */
    public void authorize(Activity activity, final AuthCallback callback) {
        JSONObject info = call("alipayAuthInfo", null);
        String authInfo = info == null ? null : info.optString("auth_info", null);
        if (authInfo == null) {
            exit(callback);
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.authOpenAlipay();
            }
        });
        Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
        String authCode = null;
        if ("9000".equals(result.get("resultStatus"))) {
            String text = result.get("result");
            if (text != null && text.contains("result_code=200")) {
                for (String pair : text.split("&")) {
                    if (pair.startsWith("auth_code=")) {
                        authCode = pair.substring("auth_code=".length());
                    }
                }
            }
        }
        final JSONObject data = authCode == null ? null : call("alipayAuth", authCode);
        if (data == null) {
            exit(callback);
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The wallet is authorized from now on, so the next withdrawal goes straight out.
                WalletState state = CoinStore.instance.walletState.getValue();
                if (state != null) {
                    state.authorized = true;
                }
                callback.authSuccess(data.optString("ali_user_id"), data.optString("real_name", null));
            }
        });
    }

    public static void exit(final AuthCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.authExit();
            }
        });
    }

    /** Posts to the backend on this thread and returns the reply's data, or null on failure. */
    public static JSONObject call(final String endpoint, final String authCode) {
        JSONObject reply = StatReporter.postSync(null, ServerConfig.apiUrl, new BaseRequest() {
            @Override
            public String getEndpoint() {
                return endpoint;
            }

            @Override
            public JSONObject buildRequestBody() {
                try {
                    return new JSONObject().put("auth_code", authCode);
                } catch (JSONException e) {
                    return null;
                }
            }
        });
        return reply == null || reply.optInt("errno", -1) != 0 ? null : reply.optJSONObject("data");
    }
}
