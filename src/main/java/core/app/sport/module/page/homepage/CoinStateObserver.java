package core.app.sport.module.page.homepage;

import androidx.lifecycle.Observer;

import com.talrobex.motion.business.main.home.HomeFragment;

import core.app.sport.module.page.earn.task.model.TaskState;

/**
 * A reward was taken: the balance is shown again, unless the coins of a home task are still to
 * fly to it (HomeFragment.updateBalanceView skips those until CoinAnimationListener).
 */
public class CoinStateObserver implements Observer<TaskState> {
    public final HomeFragment fragment;

    public CoinStateObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(TaskState state) {
        fragment.updateBalanceView();
    }
}
