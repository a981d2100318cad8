/*
 * Routes native ad events into the wrapped loader. View-ready and click events are only passed to
 * adListener, while loads and shows are also recorded through markLoaded and markShown, and a show
 * sets adShowed. A load is not followed by showAd here; adListener may be null and is read on each
 * call.
 */
package app.ad.cache.bridge;

import android.view.View;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.listener.OnNativeAdListener;
import app.ad.cache.model.NativeAd;
import lib.app.framework.utils.log.AppLogger;

public class NativeAdListener implements OnNativeAdListener {

    // 包装的loader
    public final AdBridgeLoader loader;

    public NativeAdListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdViewReady(NativeAd ad, View adView) {
        // The view is handed on as received; nothing is added to a container here.
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdViewReady(ad, adView);
        }
    }

    @Override
    public void onAdShown(NativeAd ad) {
        loader.markShown(ad);
        loader.adShowed = true;
        AppLogger.debug("dev_ad", "mAdShowed = true");
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdClick(ad);
        }
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        loader.markLoaded(ad);
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }
}
