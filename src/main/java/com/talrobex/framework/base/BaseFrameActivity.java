package com.talrobex.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: subclasses build their page in onSafeCreate. pageDestroyed and
 * cancelled are both set once the page is destroyed, for replies that come back late.
 */
public abstract class BaseFrameActivity extends FragmentActivity {
    public boolean immersive = true;
    public boolean useDefaultTheme = true;
    public boolean enableFrame = true;
    public boolean isFinished;
    public boolean pageDestroyed;
    public boolean cancelled;
    public Context context;
    public Activity activity;
    public Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSafeCreate(savedInstanceState);
    }

    public void onSafeCreate(Bundle savedInstanceState) {
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    @Override
    protected void onDestroy() {
        pageDestroyed = true;
        cancelled = true;
        isFinished = true;
        super.onDestroy();
    }
}
