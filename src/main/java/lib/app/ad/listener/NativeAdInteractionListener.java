package lib.app.ad.listener;

import android.view.View;

import app.ad.cache.model.NativeAd;

/**
 * What the page showing a native ad hears of it.
 */
public interface NativeAdInteractionListener {
    void onShown(NativeAd ad, View view);

    void onClicked(NativeAd ad);

    /** the user skipped the ad, or its time ran out */
    void onSkipped(NativeAd ad);

    void onClosed(NativeAd ad);
}
