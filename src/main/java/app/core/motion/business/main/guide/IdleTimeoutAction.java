package app.core.motion.business.main.guide;

import com.talrobex.motion.business.main.guide.MainGuideManager;

/**
 * The main screen stayed idle for the configured time: the main pops get another turn.
 */
public class IdleTimeoutAction implements Runnable {
    public static final IdleTimeoutAction INSTANCE = new IdleTimeoutAction();

    @Override
    public void run() {
        MainGuideManager manager = MainGuideManager.InstanceHolder.instance;
        if (manager.started && !manager.mainPopState.isMainPopShowing()) {
            manager.showMainPop();
        }
    }
}
