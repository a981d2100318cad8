/*
 * Routes list ad events into the wrapped loader: a load is marked, passed on and shown at once
 * through showAd, and a show is marked and sets adShowed before the listener hears of it. Prepared
 * and started events are ignored.
 */
package app.ad.cache.bridge;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.listener.OnListAdListener;
import app.ad.cache.model.ListAd;
import lib.app.framework.utils.log.AppLogger;

/**
 * Bridges list ad callbacks into the wrapped loader. loader.adListener is read on each callback
 * that it passes on, and may be null.
 */
public class ListAdListener implements OnListAdListener {

    // 包装的loader
    public final AdBridgeLoader loader;

    public ListAdListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdPrepared(ListAd ad) {
    }

    @Override
    public void onAdLoaded(ListAd ad) {
        loader.markLoaded(ad);
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        // The ad is shown as soon as it loads, after adListener.onAdLoaded has run.
        loader.showAd(ad);
    }

    @Override
    public void onAdStarted(ListAd ad) {
    }

    @Override
    public void onAdClicked(ListAd ad) {
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdClick(ad);
        }
    }

    @Override
    public void onAdShown(ListAd ad) {
        loader.markShown(ad);
        loader.adShowed = true;
        AppLogger.debug("dev_ad", "mAdShowed = true");
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }
}
