package lib.app.motion.business.splash;

import com.talrobex.motion.business.splash.SplashActivity;

import lib.core.framework.thread.MainHandler;
import makemoney.taskflow.CoinStore;
import user.data.UserManager;

/**
 * Loads the stored user off the main thread, then the user's coins and tasks (the visitor
 * account is made on the first start).
 */
public class SplashInitTask implements Runnable {
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserManager.getInstance();
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                CoinStore.instance.refresh(false, true);
            }
        });
    }
}
