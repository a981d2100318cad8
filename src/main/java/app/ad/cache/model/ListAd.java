package app.ad.cache.model;

import app.ad.cache.listener.OnListAdListener;

/**
 * A feed ad shown as a list row.
 */
public class ListAd extends CachedAd {
    public OnListAdListener listener;

    @Override
    public void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }
}
