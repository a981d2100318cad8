/*
 * Checks that CountdownTimer ticks on the main looper about once a second while it has conditions.
 * It also checks that it registers a condition only once, and that it stops and drops its
 * subscription once the conditions are gone.
 */
package makemoney.taskflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    /** Idles the main looper until the count has grown past from, for up to 5 s. */
    private static void waitForTick(AtomicInteger count, int from) throws InterruptedException {
        // Polls for at most 100 × 50 ms = 5 s and returns quietly on time-out, so the assertEquals
        // that follows is what fails.
        for (int i = 0; i < 100 && count.get() <= from; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ticksOnTheMainLooperUntilTheConditionsAreGone() throws InterruptedException {
        CountdownTimer timer = new CountdownTimer();
        AtomicInteger ticks = new AtomicInteger();
        timer.tickListeners.add(() -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            ticks.incrementAndGet();
        });
        CountdownTimer.TimerCondition condition = () -> true;
        timer.register(condition);
        // Registering the same condition twice leaves one entry.
        timer.register(condition);
        assertEquals(1, timer.conditions.size());

        long start = System.currentTimeMillis();
        waitForTick(ticks, 0);
        assertEquals(1, ticks.get());
        // Allows some slack under the 1 s period.
        assertTrue(System.currentTimeMillis() - start >= 900);
        waitForTick(ticks, 1);
        assertEquals(2, ticks.get());
        assertTrue(timer.running);

        timer.conditions.remove(condition);
        // The test expects one more tick after the removal, during which the timer stops. After
        // that, no further tick comes in 1.5 s.
        waitForTick(ticks, 2);
        assertFalse(timer.running);
        assertNull(timer.subscription);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ticks.get());
    }
}
