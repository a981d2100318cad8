/*
 * Tests the ways AdBridgeLoader gets an ad into a view. A banner observes an activity's lifecycle,
 * a loader posted to the main handler fills a pop-up's container, and a lock screen shows an ad
 * cached by its position. A native row of a task list goes away when closed, and listener adapters
 * forward clicks and closes. Each test empties the shared ad cache first and waits with runUntil
 * while the main looper runs. The loader is set up through public fields before it runs: pos and
 * container in some tests, adPos and adContainer in others.
 */
package com.talrobex.ad.cache;

import static app.ad.cache.AdTests.findShown;
import static app.ad.cache.AdTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.dhcw.sdk.BDAdvanceNativeRenderAd;
import com.dhcw.sdk.manager.BDManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ad.cache.bridge.AdCacheManager;
import app.ad.cache.bridge.ExpressAdListener;
import app.ad.cache.bridge.FullScreenAdListener;
import app.ad.cache.bridge.ListAdListener;
import app.ad.cache.model.CachedAd;
import app.ad.cache.model.ExpressAd;
import app.ad.cache.model.FullScreenAd;
import app.ad.cache.model.ListAd;
import app.ad.cache.model.NativeAd;
import app.core.motion.business.ad.NativeAdListener;
import app.core.motion.business.ad.NativeAdManager;
import lib.core.common.ad.AdManager;
import lib.core.common.ad.position.AdPosition;
import lib.core.framework.thread.MainHandler;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeLoaderTest {

    @Before
    public void emptyCache() {
        // The ad cache is a shared singleton, so an ad left by another test could be shown instead
        // of a freshly loaded one.
        AdCacheManager.Holder.INSTANCE.cacheByType.clear();
    }

    @Test
    public void bannerOfTheHomeTabFillsItsContainerUntilClosed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Nothing calls the loader directly: adding it as a lifecycle observer of a set-up
        // activity, with autoLoad and autoShow set, is enough for it to load and show.
        AdBridgeLoader loader = new AdBridgeLoader(null);
        loader.activity = activity;
        loader.context = activity;
        loader.pos = "home_bottom_banner";
        loader.container = container;
        loader.autoShow = true;
        loader.autoLoad = true;
        loader.cacheEnabled = true;
        activity.getLifecycle().addObserver(loader);
        runUntil(() -> loader.adShowed);

        // The shown banner becomes the container's only child.
        assertEquals(1, container.getChildCount());
        // Clicking the shown view described as close takes the banner out of the container.
        findShown(container, "close").performClick();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void postedLoaderFillsTheAdContainerOfAPopUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adContainer = new FrameLayout(activity);
        activity.setContentView(adContainer);
        AdBridgeLoader loader = new AdBridgeLoader();
        // Only the application context is given here, with no activity.
        loader.context = activity.getApplication();
        loader.adPos = "home_sign_pop_banner";
        loader.adContainer = adContainer;
        loader.cacheEnabled = true;
        loader.autoDestroy = true;
        // The loader is a Runnable, and posting it runs it on the main looper that runUntil
        // drives.
        MainHandler.post(loader);
        runUntil(() -> adContainer.getChildCount() > 0);

        assertTrue(loader.adShowed);
    }

    @Test
    public void lockScreenShowsTheAdItsPositionCached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adLayout = new FrameLayout(activity);
        activity.setContentView(adLayout);
        // Starting the lock-screen position fills the banner cache, and the loader is built only
        // after hasValidCache reports a usable banner.
        AdManager.getInstance().getPosition("lock_screen_key").start();
        runUntil(() -> AdCacheManager.Holder.INSTANCE.hasValidCache("banner"));

        AdBridgeLoader loader = new AdBridgeLoader(null);
        loader.activity = activity;
        loader.pos = "lock_screen_banner";
        loader.container = adLayout;
        // The loader is handed the ad cached for the position and shows it through
        // cachedAdListener; run() is called on the test thread, which under Robolectric is the
        // main thread.
        loader.cachedAd = AdPosition.getCachedAd();
        loader.cachedAdListener = ad -> ad.show();
        loader.run();

        assertEquals(1, adLayout.getChildCount());
        assertTrue(loader.adShowed);
    }

    @Test
    public void nativeRowOfTheTaskListRendersAndGoesWhenClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConstraintLayout container = new ConstraintLayout(activity);
        activity.setContentView(container);
        BDManager.getStance().init(activity, "");
        NativeAdManager manager = NativeAdManager.INSTANCE;
        // The native ad renders straight into the task list's container and reports to a
        // NativeAdListener tied to the manager, which clears manager.nativeAd when the ad is
        // closed.
        manager.nativeAd = new BDAdvanceNativeRenderAd(activity, container, "bxm_task");
        manager.nativeAd.setBdAdvanceNativeRenderListener(new NativeAdListener(manager, container));
        manager.nativeAd.loadAD();
        runUntil(() -> container.getChildCount() > 0);

        // Closing hides the whole container as GONE rather than just removing the ad view.
        findShown(container, "close").performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertNull(manager.nativeAd);
    }

    @Test
    public void aClickOnAnAdReachesTheListenerAsAClickAndACloseAsAClose() {
        // Each callback records its name in order, so the final string shows both the kinds of
        // event and their sequence.
        List<String> heard = new ArrayList<>();
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.adListener = new AdBridgeLoader.AdListener() {
            @Override
            public void onAdLoaded(CachedAd ad) {
            }

            @Override
            public void onAdShow(CachedAd ad) {
            }

            @Override
            public void onAdClose(CachedAd ad) {
                heard.add("close");
            }

            @Override
            public void onAdPrepared(ExpressAd ad) {
            }

            @Override
            public void onAdViewReady(NativeAd ad, View view) {
            }

            @Override
            public void onAdClick(CachedAd ad) {
                heard.add("click");
            }
        };
        // Every adapter wraps the same loader, so events from each ad model must reach the
        // loader's adListener.
        ExpressAd express = new ExpressAd();
        new ExpressAdListener(loader).onAdClicked(express);
        new ExpressAdListener(loader).onAdClosed(express);
        new ListAdListener(loader).onAdClicked(new ListAd());
        FullScreenAd video = new FullScreenAd();
        // The full-screen video reports only to the listeners in its list, so the adapter is added
        // before clicked and closed fire.
        video.listeners.add(new FullScreenAdListener(loader));
        video.clicked();
        video.closed();

        // Five events in order: the express ad's click and close, the list ad's click, and the
        // video's click and close.
        assertEquals("[click, close, click, click, close]", heard.toString());
    }
}
