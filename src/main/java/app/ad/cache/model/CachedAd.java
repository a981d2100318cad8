package app.ad.cache.model;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

/**
 * One loaded ad, whatever its format, as the cache keeps it. adType is the cache type it was loaded
 * for ("splash", "banner", "reward"), so an ad goes back under the key it was polled by. The SDK
 * glue (AdSdkUtils) sets showAction and destroyAction.
 */
public abstract class CachedAd {
    public String id;
    public int sdkType;
    public String adType;
    public int cpm;
    public boolean realTimeLoaded;
    // the network's name, its ad unit and the load number, for reports
    public String platform;
    public String adUnitId;
    public int sequence;
    // elapsedRealtime after which the ad may no longer be shown
    public long expireAt;
    public boolean destroyed;
    public Activity activity;
    public ViewGroup container;
    public Runnable showAction;
    public Runnable destroyAction;

    public String getId() {
        return id;
    }

    public boolean isValid() {
        return !destroyed && SystemClock.elapsedRealtime() < expireAt;
    }

    public void show() {
        if (!destroyed && showAction != null) {
            showAction.run();
        }
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (destroyAction != null) {
            destroyAction.run();
        }
    }

    /** Tells the listener the loader attached that the ad has loaded. */
    public abstract void notifyLoaded();

    @Override
    public String toString() {
        return id + "(" + adType + ", cpm " + cpm + ")";
    }
}
