package app.core.motion.business.main.guide;

import com.talrobex.motion.business.main.guide.MainGuideManager;

/**
 * The recommend pop closed: no main pop is showing any more.
 */
public class RecommendDismissAction implements Runnable {
    public static final RecommendDismissAction INSTANCE = new RecommendDismissAction();

    @Override
    public void run() {
        MainGuideManager.InstanceHolder.instance.mainPopState.dialog = null;
    }
}
