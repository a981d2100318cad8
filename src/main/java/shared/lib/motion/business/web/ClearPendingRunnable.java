package shared.lib.motion.business.web;

import com.talrobex.motion.business.web.LotteryJsBridge;

import makemoney.taskflow.CoinStore;

/**
 * Run after a page's server call has been answered: the call may have changed the user's coins on
 * the server, so the coins the app holds are stale until the coin store reloads them.
 */
public class ClearPendingRunnable implements Runnable {
    public final LotteryJsBridge bridge;

    public ClearPendingRunnable(LotteryJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        CoinStore.instance.refresh(true, true);
    }
}
