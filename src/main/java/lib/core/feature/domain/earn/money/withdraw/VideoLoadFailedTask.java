package lib.core.feature.domain.earn.money.withdraw;

import com.talrobex.motion.business.main.m.makemoney.CoinVideoActivity;

/**
 * Posted when the reward video could not be loaded: the page ends as on a video error (toast and
 * 1001), unless it has already closed.
 */
public class VideoLoadFailedTask implements Runnable {
    public final CoinVideoActivity activity;

    public VideoLoadFailedTask(CoinVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.onRewardError(0, "video load failed");
        }
    }
}
