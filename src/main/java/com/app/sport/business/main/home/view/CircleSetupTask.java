/*
 * Runnable that sets the progress view's current value to its lastProgress again.
 */
package com.app.sport.business.main.home.view;

import com.talrobex.motion.business.main.home.view.CircleProgressView;

/**
 * Shows the last progress value again.
 */
public class CircleSetupTask implements Runnable {
    public final CircleProgressView view;

    public CircleSetupTask(CircleProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Reapplies the stored value rather than any new one, so a post of this task refreshes
        // what is already set.
        view.setCurrentValue(view.lastProgress);
    }
}
