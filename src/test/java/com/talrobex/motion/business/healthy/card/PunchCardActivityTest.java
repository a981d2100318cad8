/*
 * Tests the punch-card screens against the in-test backend, with a new visitor made before each
 * test and Visitor.settle run after it. On the drink screen a punch claims its task, disables the
 * button and closes the screen. The meal screen shows the extra gold passed in its intent.
 */
package com.talrobex.motion.business.healthy.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testing.Visitor;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class PunchCardActivityTest {
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        user = Visitor.create();
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    @Test
    public void aPunchClaimsTheTaskAndCloses() {
        DrinkPunchCardActivity activity = Robolectric.buildActivity(DrinkPunchCardActivity.class).setup().get();
        // A new visitor has no punches yet, so the count starts at 0.
        assertEquals("今日已打卡0/8次", activity.timesView.getText().toString());
        activity.punchButton.performClick();
        // The button is disabled right after the tap, before the claim finishes and the activity
        // closes.
        assertFalse(activity.punchButton.isEnabled());
        Wait.until(activity::isFinishing);
        // The claim credits 20 to the backend's copy of the user and counts one completion of
        // zq_heshui.
        assertEquals(20, user.lubi);
        assertEquals(1, user.doneTimes("zq_heshui"));
    }

    @Test
    public void theMealScreenShowsTheExtraGold() {
        // The extra_gold value of 30 in the intent is what the reward text shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealPunchCardActivity.class).putExtra("extra_gold", 30);
        MealPunchCardActivity activity = Robolectric.buildActivity(MealPunchCardActivity.class, intent).setup().get();
        assertEquals("+30金币", ((TextView) activity.findViewById(R.id.tv_punch_reward)).getText().toString());
    }
}
