package shared.lib.motion.business.web;

import android.text.TextUtils;

import com.talrobex.motion.business.web.LotteryJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

import lib.app.framework.utils.log.AppLogger;
import lib.core.framework.net.request.RequestCallback;

/**
 * A page's server call as the page gave it: the module is the endpoint and post the JSON body
 * (an empty body when post is not JSON).
 */
public class SyncRequest extends RequestCallback {
    public final LotteryJsBridge bridge;
    public final String post;
    public final String module;

    public SyncRequest(LotteryJsBridge bridge, String post, String module) {
        this.bridge = bridge;
        this.post = post;
        this.module = module;
    }

    @Override
    public String getAction() {
        return module;
    }

    @Override
    public JSONObject buildParams() {
        if (!TextUtils.isEmpty(post)) {
            try {
                return new JSONObject(post);
            } catch (JSONException e) {
                AppLogger.warn("SyncRequest", module + ": post is not JSON: " + post);
            }
        }
        return new JSONObject();
    }
}
