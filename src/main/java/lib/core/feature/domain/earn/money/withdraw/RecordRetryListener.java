/*
 * Retries the withdraw records page when its error hint is tapped, through the activity's hint
 * view and presenter.
 */
package lib.core.feature.domain.earn.money.withdraw;

import android.view.View;

import com.talrobex.framework.view.HintView;
import com.talrobex.motion.business.main.m.makemoney.CashWithdrawRecordActivity;

/** A tap on the records page's error hint loads the page again. */
public class RecordRetryListener implements View.OnClickListener {
    public final CashWithdrawRecordActivity activity;

    public RecordRetryListener(CashWithdrawRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows loading first so the error hint is gone while presenter.load() runs.
        activity.hintView.setStatus(HintView.State.LOADING, "", "");
        activity.presenter.load();
    }
}
