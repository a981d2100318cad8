/*
 * Tests the shared ad cache singleton in four ways: per-type banner fills, handing out the oldest
 * valid ad while dropping expired ones, a live load when the cache is empty, and a CPM filter on a
 * fill. Each test starts from an empty cache. Fills are awaited with runUntil, which advances the
 * main looper's clock, and that same clock ages the cached ads. getAd is called from its own
 * thread because loading waits on the main looper, which the test thread keeps running.
 */
package app.ad.cache.bridge;

import static app.ad.cache.AdTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.ad.cache.config.AdBundle;
import app.ad.cache.config.AdItem;
import app.ad.cache.model.AdConfigManager;
import app.ad.cache.model.CachedAd;
import app.ad.cache.util.AdSdkUtils;
import app.core.framework.storage.SharedPrefHelper;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    private final AdCacheManager cache = AdCacheManager.Holder.INSTANCE;

    @Before
    public void emptyCache() {
        // The cache is one instance shared by every test, so lists left by an earlier test would
        // shift the sizes and positions asserted here.
        cache.cacheByType.clear();
    }

    /**
     * Starts one more unfiltered banner fill and waits for the list to reach expectedSize, then
     * returns the newest entry, which sits last: fill(2) returns index 1.
     */
    private CachedAd fill(int expectedSize) throws Exception {
        cache.fillCache(null, "banner");
        runUntil(() -> banners().size() == expectedSize);
        return banners().get(expectedSize - 1);
    }

    private List<CachedAd> banners() {
        // Before a type's first fill there is no list for it, so null is read as an empty list.
        List<CachedAd> list = cache.cacheByType.get("banner");
        return list == null ? Collections.emptyList() : list;
    }

    private CachedAd getAdOnAWorker(String position) throws Exception {
        AdBundle bundle = AdConfigManager.Holder.INSTANCE.getBundle(position);
        AtomicReference<CachedAd> ad = new AtomicReference<>();
        // getAd blocks until loading on the main looper is done, so it runs here while the test
        // thread drives that looper until the worker ends.
        Thread worker = new Thread(() -> ad.set(cache.getAd(null, bundle, RuntimeEnvironment.getApplication())));
        worker.start();
        runUntil(() -> !worker.isAlive());
        return ad.get();
    }

    @Test
    public void handsOutTheOldestValidAdAndDropsAnExpiredOne() throws Exception {
        CachedAd first = fill(1);
        // Ad ages follow the looper clock: first is filled at 0 minutes, second at 20 and third at
        // 40, so at the poll first is 40 minutes old and second 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        CachedAd second = fill(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        CachedAd third = fill(3);

        // the first is 40 minutes old, past the 30 a banner stays valid
        assertSame(second, cache.pollCached(null, "banner"));
        // Polling drops the expired first ad instead of returning it and removes the second it
        // hands out, so only third is left.
        assertFalse(banners().contains(first));
        assertEquals(Collections.singletonList(third), banners());
    }

    @Test
    public void loadsLiveWhenEmptyThenServesTheRestOfTheLoadFromTheCache() throws Exception {
        CachedAd live = getAdOnAWorker("kanshipin_v");
        // With the banner cache empty the ad is loaded live, and it carries the load's best bid of
        // 30.
        assertTrue(live.realTimeLoaded);
        assertEquals(30, live.cpm);

        // A second position is then served from what the live load left in the cache, without
        // loading again.
        CachedAd cached = getAdOnAWorker("home_double_v");
        assertFalse(cached.realTimeLoaded);
        // the next best bid of the same load
        assertEquals(25, cached.cpm);
    }

    @Test
    public void aFlaggedUserGetsNoAd() throws Exception {
        // With this preference flag set, getAd returns null instead of an ad.
        SharedPrefHelper.putBoolean(app.base.ToastUtils.KEY_TRASH_USER, true, null);
        assertNull(getAdOnAWorker("kanshipin_v"));
    }

    @Test
    public void aCpmFilterLoadsOnlyTheUnitsItAcceptsAndLeavesTheConfigAsItWas() throws Exception {
        // The units sit in a mutable copy, so the size check below would see any unit the fill
        // removed in place.
        List<AdItem> units = new ArrayList<>(Arrays.asList(new AdItem(AdSdkUtils.SDK_CSJ, "csj_banner_low", 5),
                new AdItem(AdSdkUtils.SDK_CSJ, "csj_banner_high", 40)));
        // For this test, replaces the banner units configured for old users with a single group
        // holding these two units.
        AdConfigManager.Holder.INSTANCE.oldUserAdIds.put("banner", Collections.singletonList(units));
        try {
            // The filter accepts CPM 30 and above, so only the unit at 40 loads, giving one banner
            // with cpm 40.
            cache.fillCache(cpm -> cpm >= 30, "banner");
            runUntil(() -> banners().size() == 1);
            assertEquals(40, banners().get(0).cpm);
            assertEquals(2, units.size());
        } finally {
            // Removes the override so that later tests no longer see these two units.
            AdConfigManager.Holder.INSTANCE.oldUserAdIds.remove("banner");
        }
    }
}
