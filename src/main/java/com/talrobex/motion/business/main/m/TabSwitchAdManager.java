/*
 * Singleton tab-switch ad state, created lazily through the nested holder class and registered as
 * a lifecycle observer. It destroys any cached full-screen ad when the observed owner is
 * destroyed. The resumed flag records whether the owner is between resume and stop.
 */
package com.talrobex.motion.business.main.m;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.model.FullScreenAd;

public class TabSwitchAdManager implements LifecycleObserver {
    public long lastShownTime;

    public int switchCount = 0;

    public long lastSwitchMillis = 0;

    public FullScreenAd adCache;
    public AdBridgeLoader adLoader;

    public boolean resumed;
    public boolean pendingLoad;

    public static class InstanceHolder {
        public static final TabSwitchAdManager INSTANCE = new TabSwitchAdManager();
    }

    private TabSwitchAdManager() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroy() {
        if (adCache != null) {
            adCache.destroy();
        }
    }

    /**
     * Pause does not clear the flag, only stop does, so it stays true while the page is paused but
     * still visible.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageResume() {
        resumed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPageStop() {
        resumed = false;
    }
}
