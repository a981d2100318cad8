/*
 * Runnable that works out the walker's circular path from the view's current size. It stores the
 * path in view.bounds and, if the walker is shown, places it again at its current percentage.
 */
package com.app.sport.business.main.home.view;

import android.graphics.RectF;

import com.talrobex.motion.business.main.home.view.WalkAnimateView;

/**
 * Sets the circle the walker moves on for the view's size, and moves a shown walker onto it.
 */
public class WalkUpdateTask implements Runnable {
    public final WalkAnimateView view;

    public WalkUpdateTask(WalkAnimateView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Before layout the size is 0, and the task returns without touching bounds.
        int size = Math.min(view.getWidth(), view.getHeight());
        if (size <= 0) {
            return;
        }
        // For a 300 by 200 view with walkerSize 40, size is 200 and radius 80. The centre is (130,
        // 80), half a walker up and left of the view's centre, so bounds is (50, 0, 210, 160).
        float radius = (size - view.walkerSize) / 2.0F;
        float centerX = view.getWidth() / 2.0F - view.walkerSize / 2.0F;
        float centerY = view.getHeight() / 2.0F - view.walkerSize / 2.0F;
        view.bounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Only a visible walker is moved; a hidden one is placed when it is next set.
        if (view.walkerView.getVisibility() == android.view.View.VISIBLE) {
            view.setPercentage(view.percentage);
        }
    }
}
