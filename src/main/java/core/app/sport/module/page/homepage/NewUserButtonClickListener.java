package core.app.sport.module.page.homepage;

import android.view.View;

import com.talrobex.motion.business.main.home.HomeFragment;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import makemoney.taskflow.CoinStore;

/**
 * The new-user money is the task "tixian_first": the login, the withdraw screen or its reward,
 * as the task handler decides. Before the tasks are loaded it asks for the login, or loads them.
 */
public class NewUserButtonClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public NewUserButtonClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TaskEventHandler handler = fragment.getTaskEventHandler();
        MakeMoneyItem item = CoinStore.instance.items.get("tixian_first");
        if (handler != null && item != null) {
            handler.handleTaskClick(item);
        } else if (!TaskEventHandler.checkLoginOrRedirect(v.getContext())) {
            CoinStore.instance.refresh(true, true);
        }
    }
}
