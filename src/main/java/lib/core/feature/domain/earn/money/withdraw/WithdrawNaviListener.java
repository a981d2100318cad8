package lib.core.feature.domain.earn.money.withdraw;

import com.talrobex.framework.view.NaviBar;
import com.talrobex.motion.business.main.m.makemoney.CashWithdrawActivity;

/** The withdraw page's title bar: back closes the page; it has no right action. */
public class WithdrawNaviListener implements NaviBar.Listener {
    public final CashWithdrawActivity activity;

    public WithdrawNaviListener(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
