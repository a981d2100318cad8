package app.core.motion.business.main.guide;

import com.talrobex.motion.business.main.guide.MainGuideManager;

import app.core.framework.storage.SharedPrefHelper;
import stats.Analytics;

/**
 * "Give up" or close on the new-user pop: it is not offered again, and the main pops follow.
 */
public class NewUserGiveUpAction implements Runnable {
    public static final NewUserGiveUpAction INSTANCE = new NewUserGiveUpAction();

    @Override
    public void run() {
        SharedPrefHelper.putBoolean("key_of_new_user", false, "app");
        Analytics.getInstance().onEvent("guide_main", "new_user_give_up");
        MainGuideManager.InstanceHolder.instance.showMainPop();
    }
}
