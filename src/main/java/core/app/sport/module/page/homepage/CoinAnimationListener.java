/*
 * Runs when a coin flight lands. It clears currentTask in the store's TaskState in place, which
 * posts no new value, so observers are not called and updateBalanceView no longer holds this
 * reward back. It then updates the balance directly, but only while the fragment still has a view.
 */
package core.app.sport.module.page.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talrobex.motion.business.main.home.HomeFragment;

import core.app.sport.module.page.earn.task.model.TaskState;
import makemoney.taskflow.CoinStore;

/** The coins have landed: the reward is no longer in flight, and the balance counts up. */
public class CoinAnimationListener extends AnimatorListenerAdapter {
    public final HomeFragment fragment;

    public CoinAnimationListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TaskState state = CoinStore.instance.taskState.getValue();
        if (state != null) {
            state.currentTask = null;
        }
        // Skipped after the fragment's view is destroyed, since there is no balance view to write.
        if (fragment.getView() != null) {
            fragment.updateBalanceView();
        }
    }
}
