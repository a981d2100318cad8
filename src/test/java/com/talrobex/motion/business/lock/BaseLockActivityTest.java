/*
 * Tests the lock screen. Once the receiver is registered and the looper has run, a screen-off
 * broadcast starts BaseLockActivity. The screen shows the stored step count, its progress toward
 * the step scale's last value and the time as hh:mm. An upward swipe finishes it and opens
 * MainActivity.
 */
package com.talrobex.motion.business.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talrobex.motion.business.main.MainActivity;
import com.today.step.lib.StepProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lib.core.app.business.lock.LockScreenReceiver;
import makemoney.taskflow.CoinStore;

@RunWith(RobolectricTestRunner.class)
public class BaseLockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOffShowsTheStepsAndASwipeClosesIt() {
        // Stores 4321 steps in the step provider's row with _id 1, which is the count the lock
        // screen reads.
        StepProvider.updateStep(app, 4321, "_id = 1");
        LockScreenReceiver.register(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast only reaches the receiver when the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseLockActivity.class.getName(), intent.getComponent().getClassName());

        BaseLockActivity lock = Robolectric.buildActivity(BaseLockActivity.class, intent).setup().get();
        assertEquals("4321", lock.stepsView.getText().toString());
        List<Integer> scale = CoinStore.instance.stepScale;
        // Progress is steps divided by the last scale entry: if that entry were 10000, the circle
        // would read 0.4321.
        assertEquals(4321f / scale.get(scale.size() - 1), lock.stepProgressView.getCircleProgress(), 0.001f);
        assertTrue(lock.timeView.getText().toString().matches("\\d\\d:\\d\\d"));

        long t = SystemClock.uptimeMillis();
        // A press at y=1200 and a move to y=900 within 30 ms, 300 pixels upward, counts as the
        // closing swipe.
        lock.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1200, 0));
        lock.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 300, 900, 0));
        assertTrue(lock.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
