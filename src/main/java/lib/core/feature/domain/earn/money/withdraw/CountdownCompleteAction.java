/*
 * Completion action for the withdraw cooldown countdown: it puts back the withdraw label and
 * re-enables the button, and since it touches views it must run on the main thread.
 */
package lib.core.feature.domain.earn.money.withdraw;

import com.health.app.R;
import com.talrobex.motion.business.main.m.makemoney.CashWithdrawActivity;

import io.reactivex.functions.Action;

/** The cooldown is over: the withdraw button can be used again. */
public class CountdownCompleteAction implements Action {
    public final CashWithdrawActivity activity;

    public CountdownCompleteAction(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.withdrawButton.setText(R.string.coin_wallet_withdraw);
        activity.withdrawButton.setEnabled(true);
    }
}
