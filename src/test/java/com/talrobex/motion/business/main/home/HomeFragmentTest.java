/*
 * Robolectric tests of the home tab run against the local BackendServer. They cover steps from the
 * step-counter sensor filling the progress and claiming a tier, a meal claim made after a coin
 * video, replies that arrive with no counted step row or after the tab is gone, and the initial
 * coins with their double and a floating coin. Each test first sets the local hour with clock(),
 * then opens MainActivity with open(). It then checks the fragment's views and records against the
 * backend's own data, fetched through server() and coins(). setUp resets the user, coin and click
 * singletons, and tearDown restores the default time zone that clock() changed.
 */
package com.talrobex.motion.business.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.business.main.m.makemoney.CoinVideoActivity;
import com.today.step.lib.StepProvider;
import com.today.step.lib.TodayStepService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import backend.BackendServer;
import core.app.sport.module.page.earn.task.dialog.RewardDialog;
import core.app.sport.module.page.homepage.MoneyAnimationHelper;
import lib.core.framework.net.request.StatReporter;
import makemoney.taskflow.CoinStore;
import shared.lib.framework.utils.ClickFilter;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The JVM default time zone saved at construction, so tearDown can undo clock().
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // Clearing the cached user, the coin store's load time and the last click time keeps one
        // test's user, coins and clicks from carrying into the next.
        UserManager.instance = null;
        CoinStore.instance.loadedAt = -1;
        ClickFilter.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock to the given hour, by the time zone, for the app and the backend. */
    private static void clock(int hour) {
        // Finds the whole-hour offset from GMT that makes the local hour equal to the given hour,
        // kept in 0 to 23: with GMT at 20 and hour 3, (3 - 20) % 24 is -17, and adding 24 then
        // taking % 24 gives 7.
        int offset = ((hour - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
        // Offsets above 12 are written as negative ones, so 15 becomes "GMT-09:00", and 7 becomes
        // "GMT+07:00"; only the hour moves, the minutes stay as they were.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    /** A new visitor on the home tab, its home data loaded. */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picks out the HomeFragment among the activity's fragments, since the tests call into it
        // directly.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = (HomeFragment) fragment;
            }
        }
        // The home tab is usable only once a uid exists, the step tiers are loaded, and the coin
        // store knows the initial-coins task zq_chushijinbi.
        Wait.until(() -> UserManager.getInstance().hasUid() && !home.stepThresholds.isEmpty()
                && CoinStore.instance.items.containsKey("zq_chushijinbi"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private JSONObject server(String endpoint) throws Exception {
        // Sends the current uid to the given endpoint and returns only the reply's "data" object.
        return BackendServer.call(endpoint, new JSONObject().put("uid", UserManager.getInstance().uid)).getJSONObject("data");
    }

    private int coins() {
        try {
            // Reads the backend's coin balance, lubi, from taskList, so the checks do not depend
            // on what the page shows.
            return server("taskList").getInt("lubi");
        } catch (Exception e) {
            // Wraps a checked failure as an AssertionError, which also lets coins() be called
            // inside a Wait.until condition.
            throw new AssertionError(e);
        }
    }

    private void count(ShadowSensorManager sensors, int counter) {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Sends the given cumulative step-counter value to every registered listener, as the
        // hardware sensor would.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{counter}).build());
    }

    @Test
    public void stepSensorRaisesTheStepsAndATierIsClaimed() throws Exception {
        clock(3);
        open();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The step counter must exist before TodayStepService starts, or the service has no sensor
        // to listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Robolectric.setupService(TodayStepService.class);
        count(sensors, 5000);
        count(sensors, 6500);
        shadowOf(Looper.getMainLooper()).idle();
        // 1500 counted, plus the 1 step a resume sync reports for none when it came first
        assertEquals(String.valueOf(StepProvider.getTodayStep(app)), home.currentStepText.getText().toString());
        assertTrue(StepProvider.getTodayStep(app) >= 1500);
        // 1500 of the 10000 steps of the top tier gives 0.15; a count of 1501 still falls within
        // the 0.001 tolerance.
        assertEquals(0.15f, home.progressView.getCircleProgress(), 0.001f);
        assertEquals(0.15f, home.walkAnimateView.percentage, 0.001f);

        // 1000 steps is the first tier: the button claims it on the backend
        assertEquals(app.getString(R.string.get_money), home.actionButton.getText().toString());
        int before = coins();
        home.actionButton.performClick();
        Wait.until(() -> home.takenRecords.get(1) == 1);
        assertEquals(before + 40, coins()); // 50 less the visitor's 10
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertEquals(1, server("homeData").getJSONObject("walk").getJSONArray("taken").getInt(1));
        // After a claim, the same button offers to double it.
        assertEquals(app.getString(R.string.double_money), home.actionButton.getText().toString());
    }

    @Test
    public void aMealClaimAddsItsCoinsAndMarksItClaimed() throws Exception {
        clock(12);
        open();
        // At noon the button offers the lunch claim.
        assertEquals(app.getString(R.string.get_lunch_money, ""), home.actionButton.getText().toString());
        home.actionButton.performClick();
        // The claim first starts CoinVideoActivity for a result, and the reward follows only from
        // that result.
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CoinVideoActivity.class.getName(), video.getComponent().getClassName());

        int before = coins();
        // Request code 2050 with result 1000, the code of a watched video, and a cpm of 30
        // completes the meal and adds 60 coins; the meal's record then reads 2 in both the
        // fragment and the backend.
        home.onActivityResult(2050, 1000, new Intent().putExtra("cpm", 30));
        Wait.until(() -> home.mealRecords.get(1) == 2);
        assertEquals(before + 60, coins());
        assertEquals(2, server("homeData").getJSONArray("meals").getInt(1));

        // Delivering the same result again is refused with a toast, and the balance stays where it
        // was.
        home.onActivityResult(2050, 1000, new Intent().putExtra("cpm", 30));
        Wait.until(() -> "这一餐已领取过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 60, coins());
    }

    @Test
    public void repliesFindingNoCountedRowOrNoTabAreTaken() {
        clock(3);
        open();
        // no row of counted steps yet: the sync reply still shows the steps
        app.openOrCreateDatabase("today_step.db", Context.MODE_PRIVATE, null).delete("steps", "_id = 1", null);
        home.syncSteps();
        // Waits until every pending stat report has gone out, so the sync's reply has been handled
        // before the check.
        Wait.until(StatReporter.pending::isEmpty);
        assertEquals(String.valueOf(StepProvider.getTodayStep(app)), home.currentStepText.getText().toString());

        // a double's reply that comes back once the tab is removed
        home.onActivityResult(2056, 1000, new Intent().putExtra("cpm", 30));
        // commitNow removes the tab at once, so the reply to the double, with request code 2056,
        // is handled with no tab; the test passes if nothing fails while waiting.
        activity.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        Wait.until(StatReporter.pending::isEmpty);
    }

    @Test
    public void theInitialCoinsTheirDoubleAndAFloatingCoin() throws Exception {
        clock(3);
        open();
        assertEquals(app.getString(R.string.get_initial_money), home.actionButton.getText().toString());
        home.actionButton.performClick();
        Wait.until(() -> home.takenRecords.get(0) == 1);
        // A new visitor starts at 0, so claiming the initial coins leaves 100.
        assertEquals(100, coins());

        // the double, after its video
        Wait.until(() -> home.currentTaskType == 2);
        home.onActivityResult(2048, 1000, new Intent().putExtra("cpm", 30));
        Wait.until(() -> home.doubleRecords.get(0) == 1);
        // Request code 2048 with a watched result doubles the 100 to 200.
        assertEquals(200, coins());

        // a floating coin is a task: claimed, it leaves the page
        Wait.until(() -> MoneyAnimationHelper.INSTANCE.coinViews.containsKey("home_coin_01"));
        MoneyAnimationHelper.INSTANCE.coinViews.get("home_coin_01").performClick();
        // Claiming the floating coin adds 30, bringing the balance to 230.
        Wait.until(() -> coins() == 230);
        Wait.until(() -> MoneyAnimationHelper.INSTANCE.waitViews.containsKey("home_coin_01"));
        // Once claimed, the coin moves from coinViews to waitViews.
        assertNull(MoneyAnimationHelper.INSTANCE.coinViews.get("home_coin_01"));
    }
}
