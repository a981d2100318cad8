package app.ad.cache.listener;

import app.ad.cache.model.ListAd;

/**
 * Events of a feed (list) ad.
 */
public interface OnListAdListener {
    void onAdLoaded(ListAd ad);

    void onAdPrepared(ListAd ad);

    void onAdShown(ListAd ad);

    void onAdStarted(ListAd ad);

    void onAdClicked(ListAd ad);
}
