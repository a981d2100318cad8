package app.ad.cache.listener;

import app.ad.cache.model.FullScreenAd;

/**
 * Events of a full-screen ad. Every method has an empty default, so a page that plays the ad
 * overrides only what it acts on.
 */
public interface OnFullScreenAdListener {
    default void onAdPreloaded(FullScreenAd ad) {
    }

    default void onAdLoaded(FullScreenAd ad) {
    }

    default void onAdFailed(FullScreenAd ad, int errorCode, String errorMsg) {
    }

    default void onAdStarted(FullScreenAd ad) {
    }

    default void onAdShown(FullScreenAd ad) {
    }

    default void onAdClicked(FullScreenAd ad) {
    }

    /** The video played to its end and the reward is due. */
    default void onAdRewarded(FullScreenAd ad) {
    }

    default void onAdClosed(FullScreenAd ad) {
    }
}
