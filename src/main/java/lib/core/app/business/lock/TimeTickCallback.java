package lib.core.app.business.lock;

import android.os.Handler;
import android.os.Message;

import com.talrobex.motion.business.lock.BaseLockActivity;

/** Message 1 is the minute tick: the clock and date are written again, and the next tick queued. */
public class TimeTickCallback implements Handler.Callback {
    public final BaseLockActivity.TimeUpdater updater;

    public TimeTickCallback(BaseLockActivity.TimeUpdater updater) {
        this.updater = updater;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            updater.refreshTime();
            return true;
        }
        return false;
    }
}
