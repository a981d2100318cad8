package app.core.motion.business.main.guide;

import com.talrobex.motion.business.main.guide.MainGuideManager;
import com.talrobex.motion.business.main.guide.h5.H5GuideDialog;
import com.talrobex.motion.business.main.guide.h5.TtlxjGuideNewbieDialog;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;

import app.core.framework.storage.SharedPrefHelper;
import stats.Analytics;

/**
 * A pop for one H5 task page (ttlxj, xyzp, ndyj, xshby), shown while the backend configures that
 * task. Its go button runs the click action, its close button the close action (or just closes).
 */
public class H5TaskPop extends TaskPop {
    public final GuideConfigs.TaskConfig config;
    public final Action clickAction;
    public final Action closeAction;
    public H5GuideDialog dialog;

    public H5TaskPop(String name, GuideConfigs.TaskConfig config, Action clickAction, Action closeAction) {
        super(name);
        this.config = config;
        this.clickAction = clickAction;
        this.closeAction = closeAction;
    }

    @Override
    public boolean isAvailable() {
        if (config == null || MainGuideManager.InstanceHolder.instance.activity == null) {
            return false;
        }
        // The ttlxj newbie guide stops once its page has a guide of its own.
        return !"ttlxj".equals(name) || SharedPrefHelper.getBoolean("sp_ttlxj_new_bie_guide", true);
    }

    @Override
    public void show() {
        MainGuideManager manager = MainGuideManager.InstanceHolder.instance;
        dialog = "ttlxj".equals(name) ? new TtlxjGuideNewbieDialog(manager.activity) : new H5GuideDialog(manager.activity, name);
        dialog.goButton.setOnClickListener(v -> clickAction.perform(this));
        dialog.closeButton.setOnClickListener(v -> {
            if (closeAction != null) {
                closeAction.perform(this);
            } else {
                dialog.dismiss();
            }
        });
        if (manager.mainPopState.dialog != null) {
            manager.mainPopState.dialog.cancel();
        }
        manager.mainPopState.dialog = dialog;
        dialog.show();
        Analytics.getInstance().onEvent("guide_main", "h5_pop_show_" + name);
    }

    /** What a button of the pop does. */
    public abstract static class Action {
        public final MainPopState state;

        public Action(MainPopState state) {
            this.state = state;
        }

        public void perform(H5TaskPop pop) {
            pop.dialog.dismiss();
            if (state.dialog == pop.dialog) {
                state.dialog = null;
            }
        }
    }

    /** Closes the pop and opens the task's page. */
    public static class ClickAction extends Action {
        public ClickAction(MainPopState state) {
            super(state);
        }

        @Override
        public void perform(H5TaskPop pop) {
            super.perform(pop);
            Analytics.getInstance().onEvent("guide_main", "h5_pop_click_" + pop.name);
            pop.dialog.activity.startActivity(TalrobexBrowserActivity.createIntent(pop.config.url));
        }
    }

    /** Closes the pop. */
    public static class CloseAction extends Action {
        public CloseAction(MainPopState state) {
            super(state);
        }

        @Override
        public void perform(H5TaskPop pop) {
            super.perform(pop);
            Analytics.getInstance().onEvent("guide_main", "h5_pop_close_" + pop.name);
        }
    }
}
