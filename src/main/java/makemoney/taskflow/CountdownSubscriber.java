/*
 * Receives the timer's ticks on the main thread, calls every tick listener once per tick and stops
 * the timer once no conditions remain.
 */
package makemoney.taskflow;

import lib.app.framework.utils.log.AppLogger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class CountdownSubscriber implements Subscriber<Object> {

    public final CountdownTimer timer;

    public CountdownSubscriber(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onSubscribe(Subscription s) {
        timer.subscription = s;
        // Stored first so CountdownTimer.stop() can cancel the flow; the unbounded request lets
        // the interval emit without waiting for demand.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object tick) {
        for (CountdownTimer.TickListener listener : timer.tickListeners) {
            listener.onTick();
        }
        // Checked after the listeners run, so the tick that finds no conditions is still delivered
        // to them.
        if (timer.conditions.isEmpty()) {
            timer.stop();
        }
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        AppLogger.e("TaskCDTimer", "timer onError:" + t.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
