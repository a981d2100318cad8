/*
 * Sends the ad cpm to "qiandaoDouble". On success it credits the coins under "sign_in", refreshes
 * the sign-in header from the reply and passes the result to the handler. On failure the handler
 * gets 0 coins and a message.
 */
package core.lib.business.module.main.money.task.logic;

import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import framework.net.BaseRequest;
import makemoney.taskflow.CoinStore;

/**
 * Claims the double of today's sign-in after its video ("qiandaoDouble").
 */
public class SignInClaimRequest extends BaseRequest {
    public final CoinStore store;
    public final int cpm;
    public final TaskEventHandler handler;

    public SignInClaimRequest(CoinStore store, int cpm, TaskEventHandler handler) {
        this.store = store;
        this.cpm = cpm;
        this.handler = handler;
    }

    @Override
    public String getEndpoint() {
        return "qiandaoDouble";
    }

    @Override
    public JSONObject buildRequestBody() {
        try {
            return new JSONObject().put("cpm", cpm);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        // A null result covers both a failed call and a reply without data.
        JSONObject data = data(success, json);
        if (data == null) {
            // The message is the backend's, or the network error when there was no reply.
            handler.onCheckInDoubleResult(false, 0, SignInRequest.message(json));
            return false;
        }
        int coins = store.applyReward(data, "sign_in");
        // The header may be absent from the loaded tasks, and then only the coins are applied.
        SignInHeaderItem header = store.getSignInHeader();
        if (header != null) {
            SignInRequest.update(header, data);
        }
        // The success message is the reply's own "msg", which may be empty.
        handler.onCheckInDoubleResult(true, coins, json.optString("msg"));
        return true;
    }
}
