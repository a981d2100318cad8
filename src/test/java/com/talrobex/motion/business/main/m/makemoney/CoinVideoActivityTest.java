/*
 * Robolectric tests of CoinVideoActivity's result for the activity that started it. A video played
 * to its end returns 1000 with the bid's cpm and the task action, an ad position with no ad
 * returns 1001 with an error toast, and back pressed before the end or a missing position returns
 * RESULT_CANCELED. The ad cache is emptied before each test.
 */
package com.talrobex.motion.business.main.m.makemoney;

import static app.ad.cache.AdTests.findShown;
import static app.ad.cache.AdTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ad.cache.bridge.AdCacheManager;

@RunWith(RobolectricTestRunner.class)
public class CoinVideoActivityTest {

    @Before
    public void emptyCache() {
        // An ad cached by an earlier test would change what each position loads, so the cache is
        // emptied.
        AdCacheManager.Holder.INSTANCE.cacheByType.clear();
    }

    private CoinVideoActivity start(String position) {
        // The task action extra is returned in the result intent.
        Intent intent = CoinVideoActivity.createIntent(position, new AdStatisticsImpl("kanshipin"));
        intent.putExtra("extra_task_action", "kanshipin");
        return Robolectric.buildActivity(CoinVideoActivity.class, intent).setup().get();
    }

    @Test
    public void watchedVideoReturns1000WithItsCpm() throws Exception {
        CoinVideoActivity activity = start("kanshipin_v");
        // the close button appears once the video has played to its end
        runUntil(() -> findShown(activity.getWindow().getDecorView(), "close") != null);
        findShown(activity.getWindow().getDecorView(), "close").performClick();

        assertTrue(activity.isFinishing());
        // 1000 is the watched result that the callers check for.
        assertEquals(1000, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        // the highest bid of the reward group, Pangle's
        assertEquals(30, data.getIntExtra("cpm", 0));
        assertEquals("kanshipin", data.getStringExtra("extra_task_action"));
    }

    @Test
    public void positionWithNoAdReturns1001WithAToast() throws Exception {
        CoinVideoActivity activity = start("no_such_position");
        runUntil(activity::isFinishing);

        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mm_video_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backBeforeTheEndCancels() throws Exception {
        CoinVideoActivity activity = start("home_double_v");
        // Back is pressed only after the reward ad has loaded, so it cancels a video in progress
        // rather than the load.
        runUntil(() -> activity.rewardAd != null);
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void noPositionCancels() throws Exception {
        // A null position ends the activity at once, with no toast required.
        CoinVideoActivity activity = start(null);
        runUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
