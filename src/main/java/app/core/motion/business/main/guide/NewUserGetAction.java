package app.core.motion.business.main.guide;

import com.talrobex.motion.business.main.guide.MainGuideManager;

import app.core.framework.storage.SharedPrefHelper;
import stats.Analytics;

/**
 * "Get" on the new-user pop: the pop is done for good, and the new-user money is earned by
 * watching its video; the reward comes back through the main screen's task handler.
 */
public class NewUserGetAction implements Runnable {
    public final NewUserPopState state;

    public NewUserGetAction(NewUserPopState state) {
        this.state = state;
    }

    @Override
    public void run() {
        if (state.dialog != null) {
            state.dialog.dismiss();
        }
        SharedPrefHelper.putBoolean("key_of_new_user", false, "app");
        Analytics.getInstance().onEvent("guide_main", "new_user_get");
        MainGuideManager manager = MainGuideManager.InstanceHolder.instance;
        manager.handlingNewUser = true;
        manager.activity.taskEventHandler.startCoinVideo("new_user_task2", "new_user_v", 9999);
    }
}
