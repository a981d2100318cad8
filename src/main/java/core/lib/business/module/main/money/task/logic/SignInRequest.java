package core.lib.business.module.main.money.task.logic;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

import org.json.JSONObject;

import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import env.app.global.holder.AppHolder;
import framework.net.BaseRequest;
import makemoney.taskflow.CoinStore;

/**
 * Signs in for today ("qiandao"). The backend gives the day's coins and the new sign-in state,
 * which the header takes before the handler shows the reward.
 */
public class SignInRequest extends BaseRequest {
    public final CoinStore store;
    public final TaskEventHandler handler;
    public final SignInHeaderItem item;

    public SignInRequest(CoinStore store, TaskEventHandler handler, SignInHeaderItem item) {
        this.store = store;
        this.handler = handler;
        this.item = item;
    }

    @Override
    public String getEndpoint() {
        return "qiandao";
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        JSONObject data = data(success, json);
        if (data == null) {
            handler.onCheckInResult(item, false, 0, message(json));
            return false;
        }
        int coins = store.applyReward(data, item.taskId);
        update(item, data);
        handler.onCheckInResult(item, true, coins, json.optString("msg"));
        return true;
    }

    /** Takes the sign-in state of a reply, or marks today signed when it has none. */
    public static void update(SignInHeaderItem item, JSONObject data) {
        JSONObject header = data.optJSONObject("sign_in");
        if (header != null) {
            item.parse(header);
        } else {
            SignInHeaderItem.markSignedIn();
        }
    }

    /** The backend's message, or the network error when there was no reply. */
    public static String message(JSONObject json) {
        return json == null ? AppHolder.context.getString(R.string.net_error) : json.optString("msg");
    }
}
