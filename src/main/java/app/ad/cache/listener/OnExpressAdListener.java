package app.ad.cache.listener;

import app.ad.cache.model.ExpressAd;

/**
 * Events of a template (express) ad, video ones included.
 */
public interface OnExpressAdListener {
    void onAdLoaded(ExpressAd ad);

    void onAdPrepared(ExpressAd ad);

    void onAdShown(ExpressAd ad);

    void onAdStarted(ExpressAd ad);

    void onAdStopped(ExpressAd ad);

    void onAdClicked(ExpressAd ad);

    void onAdClosed(ExpressAd ad);
}
