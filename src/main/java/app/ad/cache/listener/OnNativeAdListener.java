package app.ad.cache.listener;

import android.view.View;

import app.ad.cache.model.NativeAd;

/**
 * Events of a native ad; onAdViewReady hands over the view once it is in its container.
 */
public interface OnNativeAdListener {
    void onAdLoaded(NativeAd ad);

    void onAdViewReady(NativeAd ad, View adView);

    void onAdShown(NativeAd ad);

    void onAdClicked(NativeAd ad);
}
