package core.app.sport.module.page.homepage;

import android.view.View;

import com.talrobex.motion.business.main.home.HomeFragment;
import com.today.step.lib.StepProvider;

/** "Refresh steps": shows the counter's steps now and syncs them with the server. */
public class RefreshStepClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public RefreshStepClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateStepDisplay(StepProvider.getTodayStep(v.getContext()));
        fragment.refreshActionButton();
        fragment.syncSteps();
    }
}
