/*
 * Handles taps on the withdraw amount list by letting the activity mark the tapped position as
 * selected.
 */
package lib.core.feature.domain.earn.money.withdraw;

import android.view.View;

import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.motion.business.main.m.makemoney.CashWithdrawActivity;

/** A tapped amount becomes the selected one. */
public class WithdrawOptionClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final CashWithdrawActivity activity;

    public WithdrawOptionClickListener(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.selectOption(position);
        // Redraws every row, so any row whose selected state changed is redrawn as well.
        adapter.notifyDataSetChanged();
    }
}
