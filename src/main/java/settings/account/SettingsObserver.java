/*
 * Refreshes the coin and balance area of the settings screen from each coin summary. With a
 * signed-in user and a summary it shows coins, balance, the withdraw hint and badge and switches
 * both entries to logged-in; otherwise it shows "--", hides both markers and switches the entries
 * to logged-out.
 */
package settings.account;

import android.view.View;

import androidx.lifecycle.Observer;

import com.talrobex.motion.business.main.settings.SettingsFragment;

import makemoney.model.BalanceInfo;
import makemoney.model.CoinSummary;
import ui.ViewHelper;
import user.data.UserManager;

import java.util.Locale;

public final class SettingsObserver implements Observer<CoinSummary> {

    public final SettingsFragment fragment;

    public SettingsObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(CoinSummary summary) {
        // Nothing is updated while withdrawBadge is null.
        if (fragment.withdrawBadge != null) {
            if (summary != null && UserManager.getInstance().isLogin()) {
                BalanceInfo balanceInfo = summary.balanceInfo;
                int coins;
                // A summary without balance info shows 0 coins.
                if (balanceInfo == null) {
                    coins = 0;
                } else {
                    coins = balanceInfo.coins;
                }
                fragment.coinsView.setText(ViewHelper.formatCoins(coins));
                // Two decimals in the default locale: 3.5 becomes "3.50", or "3,50" where a comma
                // is the decimal mark.
                fragment.balanceView.setText(String.format(Locale.getDefault(), "%.2f", summary.getBalance()));
                // The hint shows from 100 coins up: 99 hides it, 100 shows it.
                fragment.withdrawHint.setVisibility(coins >= 100 ? View.VISIBLE : View.GONE);
                fragment.withdrawBadge.setVisibility(SettingsFragment.shouldShowBadge(summary) ? View.VISIBLE : View.GONE);
                fragment.coinEntry.onLogin();
                fragment.balanceEntry.onLogin();
            } else {
                fragment.coinsView.setText("--");
                fragment.balanceView.setText("--");
                fragment.withdrawHint.setVisibility(View.GONE);
                fragment.withdrawBadge.setVisibility(View.GONE);
                fragment.coinEntry.onLogout();
                fragment.balanceEntry.onLogout();
            }
        }
    }
}
