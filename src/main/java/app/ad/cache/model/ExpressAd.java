package app.ad.cache.model;

import app.ad.cache.listener.OnExpressAdListener;

/**
 * A template ad the SDK renders to a given width.
 */
public class ExpressAd extends CachedAd {
    public OnExpressAdListener listener;

    @Override
    public void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }
}
