package com.talrobex.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ad.cache.bridge.AdCacheManager;
import app.ad.cache.bridge.ContainerAdListener;
import app.ad.cache.bridge.ExpressAdListener;
import app.ad.cache.bridge.FullScreenAdListener;
import app.ad.cache.bridge.ListAdListener;
import app.ad.cache.bridge.NativeAdListener;
import app.ad.cache.config.AdBundle;
import app.ad.cache.core.host.AdHost;
import app.ad.cache.model.AdConfigManager;
import app.ad.cache.model.AdViewHolder;
import app.ad.cache.model.CachedAd;
import app.ad.cache.model.ExpressAd;
import app.ad.cache.model.FullScreenAd;
import app.ad.cache.model.ListAd;
import app.ad.cache.model.NativeAd;
import env.app.global.holder.AppHolder;
import lib.app.ad.listener.AdLoadCallback;
import lib.app.ad.listener.NativeAdInteractionListener;
import lib.app.framework.utils.log.AppLogger;
import lib.core.framework.thread.MainHandler;

/**
 * Loads the ad of one position and shows it in a container, or hands it over. The screens fill its
 * fields one by one, and name some of them differently: pos, adPos and position are one setting,
 * as are container and adContainer; cacheEnabled, enableCache and useCache; statisticKey,
 * statisticsSource and eventSource. It runs once: posted as a Runnable, or at ON_START of the
 * lifecycle it observes when autoLoad, autoShow or enableShow is set. The ad comes from
 * AdCacheManager on a worker thread, since AdCacheManager.getAd blocks until it has one.
 */
public class AdBridgeLoader implements Runnable, LifecycleObserver {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ad-loader");
        thread.setDaemon(true);
        return thread;
    });

    public Context context;
    public Activity activity;
    public String pos;
    public String adPos;
    public String position;
    public ViewGroup container;
    public ViewGroup adContainer;
    // take the ad from the cache when one is there, and keep the cache filled
    public boolean cacheEnabled;
    public boolean enableCache;
    public boolean useCache;
    public boolean autoLoad;
    public boolean autoShow;
    public boolean enableShow;
    // after the first show, fill the cache again for the shown type
    public boolean preload;
    // destroy the ad once the container leaves its window
    public boolean autoDestroy;
    public String statisticKey;
    public String statisticsSource;
    public String eventSource;
    public String traceId;
    public String currency;
    // the cache types to serve the position from, in place of its configured ones
    public String[] cacheTypes;
    // when set, the ad is handed over loaded and the caller shows it
    public AdLoadCallback<CachedAd> loadCallback;
    // when set, the ad is handed over ready for cachedAd.show()
    public CachedAdListener cachedAdListener;
    // what a native ad this loader shows itself reports
    public InteractionCallback interactionCallback;
    // an ad taken from the cache beforehand, used instead of a load
    public CachedAd cachedAd;
    public AdListener adListener;
    // a positive scale is applied to a banner's view
    public float scale;
    // options the screens pass that this loader has no use for (a width of -1, null listeners)
    public float widthDp;
    public float expressWidth;
    public boolean isSplash;
    public boolean fullScreen;
    public Object extra, extraParams, extras, adSize, customView, lifecycle, reportData, bannerListener,
            renderListener, tag, clickListener, closeListener, showListener, loadListener, callback;

    // state; the bridge listeners read and write the first three
    public boolean adShowed;
    public boolean needCacheNext;
    public String cacheScene;
    public CachedAd loadedAd;
    public boolean started;
    public boolean destroyed;

    public AdBridgeLoader() {
    }

    /** The form most screens call; the argument is unused. */
    public AdBridgeLoader(Object unused) {
    }

    public String getPosition() {
        return pos != null ? pos : adPos != null ? adPos : position;
    }

    public String getStatisticKey() {
        return statisticKey != null ? statisticKey : statisticsSource != null ? statisticsSource
                : eventSource != null ? eventSource : getPosition();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (autoLoad || autoShow || enableShow) {
            run();
        }
    }

    @Override
    public void run() {
        if (started || destroyed) {
            return;
        }
        started = true;
        // the bridge listeners read container, whichever name the screen set
        if (container == null) {
            container = adContainer;
        }
        needCacheNext = preload;
        if (autoDestroy && container != null) {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onDestroy();
                }
            });
        }
        if (cachedAd != null && cachedAd.isValid()) {
            deliver(cachedAd);
            return;
        }
        final String adPosition = getPosition();
        AdBundle bundle = AdConfigManager.Holder.INSTANCE.getBundle(adPosition);
        if (bundle != null && cacheTypes != null) {
            bundle = new AdBundle(adPosition, cacheTypes);
        }
        if (bundle == null || !bundle.isEnabled()) {
            fail(-1, "no ad at " + adPosition);
            return;
        }
        final AdBundle loadBundle = bundle;
        final boolean fromCache = cacheEnabled || enableCache || useCache;
        final Context ctx = activity != null ? activity : context != null ? context : AppHolder.context;
        WORKER.execute(() -> {
            AdCacheManager cache = AdCacheManager.Holder.INSTANCE;
            final CachedAd ad = fromCache ? cache.getAd(null, loadBundle, ctx)
                    : cache.loadAndWait(null, ctx, loadBundle.getPreferredSlot().getType(), false);
            MainHandler.post(() -> {
                if (ad == null) {
                    fail(-2, "no fill at " + adPosition);
                } else {
                    deliver(ad);
                }
            });
        });
    }

    private void fail(int code, String message) {
        AppLogger.debug("ad_loader", message);
        if (loadCallback != null && !destroyed) {
            loadCallback.onFailed(code, message);
        }
    }

    private void deliver(CachedAd ad) {
        if (destroyed) {
            ad.destroy();
            return;
        }
        ad.activity = activity;
        ad.container = container;
        cacheScene = ad.adType;
        attach(ad);
        if (loadCallback != null) {
            markLoaded(ad);
            loadCallback.onLoaded(ad);
        } else if (cachedAdListener != null) {
            markLoaded(ad);
            cachedAdListener.onCachedAd(ad);
        } else {
            ad.notifyLoaded();
            // the native and express bridges do not show on load, the other three do
            if (ad instanceof NativeAd || ad instanceof ExpressAd) {
                showAd(ad);
            }
        }
    }

    private void attach(CachedAd ad) {
        if (ad instanceof AdViewHolder) {
            ((AdViewHolder) ad).listener = new ContainerAdListener(this);
        } else if (ad instanceof NativeAd) {
            ((NativeAd) ad).listener = new NativeAdListener(this);
            ((NativeAd) ad).setInteractionListener(new NativeAdInteractionListener() {
                @Override
                public void onShown(NativeAd nativeAd, View view) {
                    if (interactionCallback != null) {
                        interactionCallback.onAdShown(nativeAd, view);
                    }
                }

                @Override
                public void onClicked(NativeAd nativeAd) {
                    handleAdClicked(nativeAd);
                }

                @Override
                public void onSkipped(NativeAd nativeAd) {
                    if (interactionCallback != null) {
                        interactionCallback.onAdSkipped(nativeAd);
                    }
                }

                @Override
                public void onClosed(NativeAd nativeAd) {
                    handleAdClosed(nativeAd);
                }
            });
        } else if (ad instanceof FullScreenAd) {
            ((FullScreenAd) ad).listeners.add(new FullScreenAdListener(this));
        } else if (ad instanceof ExpressAd) {
            ((ExpressAd) ad).listener = new ExpressAdListener(this);
        } else if (ad instanceof ListAd) {
            ((ListAd) ad).listener = new ListAdListener(this);
        }
    }

    public void markLoaded(CachedAd ad) {
        loadedAd = ad;
    }

    public void markShown(CachedAd ad) {
        AdConfigManager.Holder.INSTANCE.addShowTime(ad.adType);
        String show = getStatisticKey() + "_" + ad.adType + "_" + ad.platform + "_" + ad.cpm;
        AdHost.INSTANCE.report("ad_show", traceId == null ? show : show + "_" + currency + "_" + traceId);
    }

    public void markFailed(CachedAd ad, int errorCode) {
        AppLogger.warn("ad_loader", "show failed " + ad + " code " + errorCode);
        AdHost.INSTANCE.report("hierarchy", ad.adType + "_" + ad.platform + "_" + ad.cpm + "_fail");
    }

    public void showAd(CachedAd ad) {
        if (destroyed || !ad.isValid()) {
            return;
        }
        if (ad instanceof NativeAd) {
            ((NativeAd) ad).show(activity, container);
        } else {
            ad.show();
        }
    }

    public void handleAdClicked(NativeAd ad) {
        AdHost.INSTANCE.report("ad_click", getStatisticKey() + "_" + ad.adType + "_" + ad.platform);
        if (interactionCallback != null) {
            interactionCallback.onAdClicked(ad);
        }
    }

    public void handleAdClosed(NativeAd ad) {
        if (container != null) {
            container.removeAllViews();
        }
        if (adListener != null) {
            adListener.onAdClose(ad);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyed = true;
        if (loadedAd != null) {
            loadedAd.destroy();
        }
    }

    /** Once per loader: the shown ad's type is filled again for the next show. */
    public static void cacheNextAd(String scene, CachedAd shown) {
        AdCacheManager.Holder.INSTANCE.refillIfEmpty(null, scene != null ? scene : shown.adType);
    }

    public static boolean isAdEnabled(String position) {
        AdBundle bundle = AdConfigManager.Holder.INSTANCE.getBundle(position);
        return bundle != null && bundle.isEnabled();
    }

    /** An ad can be had for the position now: from the cache, or by the load its page starts. */
    public static boolean isAdReady(String position) {
        return isAdEnabled(position) && AdConfigManager.Holder.INSTANCE.isAdReady();
    }

    public static boolean hasCache(String position) {
        return isAdReady(position);
    }

    public static boolean hasCachedAd(String position) {
        return isAdReady(position);
    }

    public interface AdListener {
        void onAdLoaded(CachedAd ad);

        void onAdShow(CachedAd ad);

        void onAdClose(CachedAd ad);

        void onAdPrepared(ExpressAd ad);

        void onAdViewReady(NativeAd ad, View view);

        void onAdClick(CachedAd ad);
    }

    public interface InteractionCallback {
        void onAdShown(CachedAd ad, View view);

        void onAdClicked(CachedAd ad);

        void onAdSkipped(CachedAd ad);
    }

    public interface CachedAdListener {
        void onCachedAd(CachedAd ad);
    }
}
