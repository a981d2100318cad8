package testing;

import org.json.JSONObject;

import backend.BackendServer;
import user.data.UserManager;

/**
 * Accounts for the tests: a fresh visitor made by the backend stand-in, as the app makes it.
 */
public class Accounts {
    public static UserManager newVisitor() throws Exception {
        BackendServer.start();
        UserManager.instance = null;
        JSONObject visitor = BackendServer.call("userRefresh", new JSONObject()).getJSONObject("data");
        UserManager.getInstance().parse(visitor);
        return UserManager.getInstance();
    }

    public static BackendServer.User serverUser() {
        return BackendServer.running.users.get(UserManager.getInstance().uid);
    }
}
