package user.data;

import org.json.JSONObject;

import framework.net.BaseRequest;
import makemoney.taskflow.CoinStore;

/**
 * Asks the backend for the current user; with no account yet, the backend makes a visitor. The
 * coins are then loaded again for that user.
 */
public class UserRefreshRequest extends BaseRequest {

    @Override
    public String getEndpoint() {
        return "userRefresh";
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        JSONObject data = data(success, json);
        if (data == null) {
            return false;
        }
        UserManager.getInstance().parse(data);
        CoinStore.instance.reload();
        return true;
    }
}
