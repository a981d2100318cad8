package app.core.motion.business.main.tab.makemoney;

import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.motion.business.main.m.makemoney.MyIncomeFlowFragment;

/** The flow list reached its end: the next page is loaded. */
public class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final MyIncomeFlowFragment fragment;

    public LoadMoreListener(MyIncomeFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.flowPresenter.load();
    }
}
