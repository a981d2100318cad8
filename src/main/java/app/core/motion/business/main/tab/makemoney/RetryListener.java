package app.core.motion.business.main.tab.makemoney;

import android.view.View;

import com.talrobex.framework.view.HintView;
import com.talrobex.motion.business.main.m.makemoney.MyIncomeFlowFragment;

/** A tap on the flow list's error hint loads the page again. */
public class RetryListener implements View.OnClickListener {
    public final MyIncomeFlowFragment fragment;

    public RetryListener(MyIncomeFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hintView.showState(HintView.State.LOADING, "", "");
        fragment.flowPresenter.load();
    }
}
