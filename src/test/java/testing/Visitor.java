package testing;

import static org.junit.Assert.assertNotNull;

import backend.BackendServer;
import lib.core.framework.net.request.StatReporter;
import makemoney.taskflow.CoinStore;
import user.data.UserManager;

/**
 * A new visitor account on the backend stand-in, with its tasks, coins and wallet loaded into the
 * store, as the app has them after start-up.
 */
public class Visitor {
    public static BackendServer.User create() throws Exception {
        BackendServer.start();
        assertNotNull(BackendServer.running);
        UserManager.instance = null;
        CoinStore store = CoinStore.instance;
        store.taskActionListener = null;
        store.loading = false;
        store.reloadPending = false;
        reload();
        return BackendServer.running.users.get(UserManager.getInstance().uid);
    }

    /** Lets the requests still on their way come back, so none is left over for the next test. */
    public static void settle() {
        Wait.until(StatReporter.pending::isEmpty);
    }

    /** Loads the store again from the backend. */
    public static void reload() {
        CoinStore store = CoinStore.instance;
        store.coins = -1;
        store.refresh(true, true);
        Wait.until(() -> store.coins >= 0);
    }
}
