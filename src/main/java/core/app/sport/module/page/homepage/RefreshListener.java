package core.app.sport.module.page.homepage;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrobex.motion.business.main.home.HomeFragment;
import com.talrobex.motion.business.main.home.module.HomeDataHelper;
import com.util.ToastUtils;

import makemoney.taskflow.CoinStore;

/**
 * Pull to refresh: syncs the steps and loads the coins and the home data again. The next home
 * data, or its failure, ends the spinner (DataObserver).
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    public RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.syncSteps();
        CoinStore.instance.refresh(true, true);
        HomeDataHelper helper = fragment.dataHelper;
        ToastUtils.dispose(helper.disposable);
        helper.disposable = helper.loadData();
    }
}
