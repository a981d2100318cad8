package com.talrobex.motion;

import android.app.Application;

import env.app.global.holder.AppHolder;

/**
 * The app's Application: fills AppHolder before any screen starts.
 */
public class MotionApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
    }
}
