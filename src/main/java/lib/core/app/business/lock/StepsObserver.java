/*
 * Writes each new step count from the store into the lock screen's text view and progress gauge; a
 * null value leaves both unchanged.
 */
package lib.core.app.business.lock;

import androidx.lifecycle.Observer;

import com.talrobex.motion.business.lock.BaseLockActivity;

/** Today's steps from the store: the lock screen's number and gauge. */
public class StepsObserver implements Observer<Integer> {
    public final BaseLockActivity activity;

    public StepsObserver(BaseLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer steps) {
        if (steps != null) {
            activity.stepsView.setText(String.valueOf(steps));
            activity.stepProgressView.setCurrentValue(steps);
        }
    }
}
