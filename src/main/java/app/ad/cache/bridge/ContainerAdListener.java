/*
 * Bridges banner-style callbacks into the wrapped loader and the container it owns. A loaded ad is
 * marked, passed on and then shown through the loader; a rendered ad's view replaces whatever the
 * container held; closing empties the container. Failures are only marked on the loader, and
 * loader.adListener, read afresh on each forwarded callback, may be null.
 */
package app.ad.cache.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.ad.cache.listener.OnBannerAdListener;
import app.ad.cache.model.AdViewHolder;
import app.ad.cache.view.AdViewWrapper;
import lib.app.framework.utils.log.AppLogger;

public class ContainerAdListener implements OnBannerAdListener {

    // 包装的loader
    public final AdBridgeLoader loader;

    public ContainerAdListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClosed(AdViewHolder adViewHolder) {
        if (loader.container != null) {
            loader.container.removeAllViews();
        }
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdClose(adViewHolder);
        }
    }

    @Override
    public void onAdRendered(AdViewHolder adViewHolder) {
        if (loader.container == null) {
            return;
        }
        loader.container.removeAllViews();
        // Rendered holders must be AdViewWrapper instances, or the cast throws ClassCastException.
        // The view fills the width, wraps its height, and is scaled on both axes only when scale
        // is above 0.
        AdViewWrapper adViewHolderWrapper = (AdViewWrapper) adViewHolder;
        View bannerView = adViewHolderWrapper.adView;
        loader.container.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (loader.scale > 0.0f) {
            bannerView.setScaleX(loader.scale);
            bannerView.setScaleY(loader.scale);
        }
    }

    @Override
    public void onAdFailed(AdViewHolder adViewHolder, int errorCode, String errorMsg) {
        loader.markFailed(adViewHolder, errorCode);
    }

    @Override
    public void onAdShown(AdViewHolder adViewHolder) {
        loader.markShown(adViewHolder);
        loader.adShowed = true;
        AppLogger.debug("dev_ad", "mAdShowed = true");
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdShow(adViewHolder);
        }

        // needCacheNext is cleared before cacheNextAd is called, so one setting of the flag leads
        // to at most one cacheNextAd from this listener.
        boolean needCacheNext = false;
        if (loader.needCacheNext) {
            needCacheNext = true;
            loader.needCacheNext = false;
        }
        if (needCacheNext) {
            AdBridgeLoader.cacheNextAd(loader.cacheScene, adViewHolder);
        }
    }

    @Override
    public void onAdLoaded(AdViewHolder adViewHolder) {
        loader.markLoaded(adViewHolder);
        AdBridgeLoader.AdListener listener = loader.adListener;
        if (listener != null) {
            listener.onAdLoaded(adViewHolder);
        }
        loader.showAd(adViewHolder);
    }

}
