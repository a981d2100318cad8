/*
 * Holds a 36dp animated GIF of a walker that setPercentage places on the circle described by
 * bounds and rotates to follow it. The walker stays invisible until the first setPercentage call
 * made while bounds is set; earlier calls only store the percentage. A size change runs
 * walkRunnable directly.
 */
package com.talrobex.motion.business.main.home.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.health.app.R;

import util.DisplayUtils;
import com.app.sport.business.main.home.view.WalkUpdateTask;

public class WalkAnimateView extends FrameLayout {

    public RectF bounds;
    public ImageView walkerView;
    public float percentage = 0.0F;
    public int walkerSize;
    public final Runnable walkRunnable = new WalkUpdateTask(this);

    public WalkAnimateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        walkerSize = DisplayUtils.dp2px(getContext(), 36F);
        walkerView = new ImageView(getContext());
        walkerView.setLayoutParams(new FrameLayout.LayoutParams(walkerSize, walkerSize));
        walkerView.setVisibility(View.INVISIBLE);
        addView(walkerView);
        Glide.with(getContext()).asGif().load(R.mipmap.man).into(walkerView);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        walkRunnable.run();
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        if (bounds != null) {
            walkerView.setVisibility(View.VISIBLE);
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            float radius = bounds.width() * 0.5F;
            // The angle runs from 186 degrees at 0 to 354 at 1, so 0.5 gives 270, the top of the
            // circle, and the path stops short of both horizontal ends.
            float degree = 168.0F * percentage + 186.0F;
            double radian = Math.PI * degree / 180.0D;
            float walkerX = (float) (centerX + radius * Math.cos(radian));
            // Vertically the walker sits half its size further out than the arc
            float walkerY = (float) (centerY + (walkerSize * 0.5 + radius) * Math.sin(radian));
            // setX and setY move the view's top-left corner, not its centre, to the computed
            // point.
            walkerView.setX(walkerX);
            walkerView.setY(walkerY);
            // The figure is tilted -90 degrees at the start, upright at 0.5 and at 90 degrees at
            // the end, so it leans along the arc as it moves.
            float manDegree = -90.0F + percentage * 180.0F;
            walkerView.setRotation(manDegree);
        }
    }
}
