/*
 * Each event method passes the holder to the single listener field and does nothing while that
 * field is null. notifyLoaded meets CachedAd's abstract contract in the same way.
 */
package app.ad.cache.model;

import app.ad.cache.listener.OnBannerAdListener;

/**
 * An ad that the SDK draws as one view (a banner). Its events go to listener.
 */
public abstract class AdViewHolder extends CachedAd {
    public OnBannerAdListener listener;

    @Override
    public void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void rendered() {
        if (listener != null) {
            listener.onAdRendered(this);
        }
    }

    public void shown() {
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void closed() {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    /**
     * Carries the code and message given by the caller; the ad's own state is not changed.
     */
    public void failed(int code, String message) {
        if (listener != null) {
            listener.onAdFailed(this, code, message);
        }
    }
}
