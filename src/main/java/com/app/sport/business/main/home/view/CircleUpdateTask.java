package com.app.sport.business.main.home.view;

import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.talrobex.motion.business.main.home.view.CircleProgressView;

import util.DisplayUtils;

/**
 * Lays the gauge out for the view's size: the arc just inside the edge, the ticks inside the arc
 * and the scale labels inside the ticks, then redraws.
 */
public class CircleUpdateTask implements Runnable {
    public final CircleProgressView view;

    public CircleUpdateTask(CircleProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int size = Math.min(view.getWidth(), view.getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = view.arcPaint.getStrokeWidth();
        float half = size / 2.0F;
        float arcRadius = half - stroke / 2.0F;
        view.arcBounds = new RectF(half - arcRadius, half - arcRadius, half + arcRadius, half + arcRadius);
        // One tick, pointing outwards from the centre, which onDraw turns around the half circle.
        float tickOuter = arcRadius - stroke / 2.0F - DisplayUtils.dp2px(view.getContext(), 4.0F);
        float tickInner = tickOuter - DisplayUtils.dp2px(view.getContext(), 6.0F);
        float tickHalfWidth = DisplayUtils.dp2px(view.getContext(), 1.0F);
        view.tickBounds = new RectF(-tickHalfWidth, tickInner, tickHalfWidth, tickOuter);
        float scaleRadius = tickInner - DisplayUtils.dp2px(view.getContext(), 8.0F);
        view.scaleBounds = new RectF(half - scaleRadius, half - scaleRadius, half + scaleRadius, half + scaleRadius);
        view.gradient = new LinearGradient(view.arcBounds.left, 0.0F, view.arcBounds.right, 0.0F,
                CircleProgressView.progressStartColor, CircleProgressView.progressEndColor, Shader.TileMode.CLAMP);
        view.invalidate();
    }
}
