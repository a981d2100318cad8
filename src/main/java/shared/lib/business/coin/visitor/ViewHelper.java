package shared.lib.business.coin.visitor;

import makemoney.taskflow.CoinStore;
import user.data.UserManager;

/**
 * The visitor's coin cap: the lottery pages ask whether a visitor account (not signed in) has
 * reached it, to have the user sign in before playing on.
 */
public class ViewHelper {
    public static int visitorMaxCoin = 10000;

    public static boolean isVisitorMaxCoin() {
        return !UserManager.getInstance().isLogin() && CoinStore.instance.getCoinCount() >= visitorMaxCoin;
    }
}
