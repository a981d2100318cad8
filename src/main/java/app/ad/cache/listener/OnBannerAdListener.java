/*
 * The callbacks AdViewHolder forwards as its banner loads, renders, shows, closes or fails; each
 * one receives the holder.
 */
package app.ad.cache.listener;

import app.ad.cache.model.AdViewHolder;

/**
 * Events of a banner ad.
 */
public interface OnBannerAdListener {
    void onAdLoaded(AdViewHolder ad);

    void onAdRendered(AdViewHolder ad);

    void onAdShown(AdViewHolder ad);

    void onAdClosed(AdViewHolder ad);

    void onAdFailed(AdViewHolder ad, int errorCode, String errorMsg);
}
