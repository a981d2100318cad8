/*
 * Routes full-screen ad events into the wrapped loader. A load is marked, passed on and shown at
 * once through loader.showAd; a show is marked and sets adShowed; a failure is only marked and
 * never passed to adListener. Preloaded, started and rewarded events are ignored, and adListener
 * may be null and is read on each call.
 */
package app.ad.cache.bridge;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.listener.OnFullScreenAdListener;
import app.ad.cache.model.FullScreenAd;
import lib.app.framework.utils.log.AppLogger;

/**
 * 广告回调监听器(处理加载和展示)
 */
public class FullScreenAdListener implements OnFullScreenAdListener {

    // 包装的loader
    public final AdBridgeLoader loader;

    public FullScreenAdListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdPreloaded(FullScreenAd ad) {
    }

    @Override
    public void onAdLoaded(FullScreenAd ad) {
        loader.markLoaded(ad);
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        // showAd runs after the listener's onAdLoaded returns, so the listener learns of the load
        // before display begins.
        loader.showAd(ad);
    }

    @Override
    public void onAdFailed(FullScreenAd ad, int errorCode, String errorMsg) {
        loader.markFailed(ad, errorCode);
    }

    @Override
    public void onAdStarted(FullScreenAd ad) {
    }

    @Override
    public void onAdClicked(FullScreenAd ad) {
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdClick(ad);
        }
    }

    @Override
    public void onAdShown(FullScreenAd ad) {
        loader.markShown(ad);
        loader.adShowed = true;
        AppLogger.debug("dev_ad", "mAdShowed = true");
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdShow(ad);
        }

    }

    @Override
    public void onAdRewarded(FullScreenAd ad) {

    }

    @Override
    public void onAdClosed(FullScreenAd ad) {
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdClose(ad);
        }
    }
}
