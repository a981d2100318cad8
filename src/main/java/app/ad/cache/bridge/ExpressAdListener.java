/*
 * Passes express ad events to the wrapped loader: loads and shows are also recorded through
 * markLoaded and markShown, and a show sets adShowed. Unlike the full-screen and list bridges, a
 * load does not call showAd here, and started and stopped events are ignored.
 */
package app.ad.cache.bridge;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.listener.OnExpressAdListener;
import app.ad.cache.model.ExpressAd;
import lib.app.framework.utils.log.AppLogger;

/**
 * Bridges express ad callbacks into the wrapped loader. loader.adListener is read on each callback
 * that it passes on, and may be null.
 */
public class ExpressAdListener implements OnExpressAdListener {

    // 包装的loader
    public final AdBridgeLoader loader;

    public ExpressAdListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShown(ExpressAd ad) {
        loader.markShown(ad);
        // adShowed is set after markShown and before the listener hears of the show, so the
        // listener already sees it as true.
        loader.adShowed = true;
        AppLogger.debug("dev_ad", "mAdShowed = true");
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }

    @Override
    public void onAdStarted(ExpressAd ad) {
    }

    @Override
    public void onAdLoaded(ExpressAd ad) {
        loader.markLoaded(ad);
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdStopped(ExpressAd ad) {
    }

    @Override
    public void onAdPrepared(ExpressAd ad) {
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdPrepared(ad);
        }
    }

    @Override
    public void onAdClosed(ExpressAd ad) {
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdClose(ad);
        }
    }

    @Override
    public void onAdClicked(ExpressAd ad) {
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdClick(ad);
        }
    }

}
