/*
 * A test of HomeDataHelper outside any screen. It checks the tiers, rewards and meals it publishes
 * through mergedData for a new visitor, and that claiming the initial coins updates that data.
 */
package com.talrobex.motion.business.main.home.module;

import static org.junit.Assert.assertEquals;

import com.app.sport.business.main.home.model.HomeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import makemoney.taskflow.CoinStore;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HomeDataHelperTest {
    /**
     * Collects every HomeData that mergedData publishes.
     */
    private final List<HomeData> published = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        UserManager.instance = null;
        CoinStore.instance.loadedAt = -1;
    }

    @Test
    public void loadsTheTiersAndReloadsThemWhenCoinsChange() {
        // no account yet: the failed load makes the visitor, whose coins load the page again
        HomeDataHelper helper = new HomeDataHelper();
        helper.mergedData.observeForever(published::add);
        helper.onCreate();
        Wait.until(() -> helper.dataModel.loaded);
        HomeData data = helper.mergedData.getValue();
        // The five step tiers, the first of which is the initial coins worth 100.
        assertEquals(Arrays.asList(0, 1000, 3000, 6000, 10000), data.stepThresholds);
        assertEquals(100, data.rewardValues.get(0).intValue());
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), data.taken);
        assertEquals(4, data.meals.size());

        // the initial coins are the first tier: claiming them marks it taken on the next load
        CoinStore.instance.requestTask("zq_chushijinbi", null);
        // The HomeData read earlier is updated itself, and its first tier is marked taken.
        Wait.until(() -> data.taken.get(0) == 1);
        assertEquals(100, data.coins.balanceInfo.coins);
        // Claiming does not double; the doubled flag for the first tier stays 0.
        assertEquals(0, (int) data.doubled.get(0));
        helper.onDestroy();
    }
}
