package lib.core.app.business.lock;

import com.talrobex.motion.business.lock.BaseLockActivity;

/** Names the lock screen whose clock and date the time updater writes. */
public class LockTimeListener implements BaseLockActivity.TimeUpdater.TimeTickListener {
    public final BaseLockActivity activity;

    public LockTimeListener(BaseLockActivity activity) {
        this.activity = activity;
    }
}
