package com.talrobex.function.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The splash page's root: it takes every touch while the page loads, and lets touches through to
 * the ad once one is shown.
 */
public class SplashRootLayout extends FrameLayout {
    public boolean shouldStealEvent = true;

    public SplashRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldStealEvent(boolean shouldStealEvent) {
        this.shouldStealEvent = shouldStealEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shouldStealEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return shouldStealEvent || super.onTouchEvent(event);
    }
}
