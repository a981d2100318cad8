package lib.core.app.business.lock;

import android.view.View;

import com.talrobex.motion.business.lock.BaseLockActivity;

/** The lock screen's button: closes it into the app, like a swipe. */
public class ConfirmClickListener implements View.OnClickListener {
    public final BaseLockActivity activity;

    public ConfirmClickListener(BaseLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAd(true);
    }
}
