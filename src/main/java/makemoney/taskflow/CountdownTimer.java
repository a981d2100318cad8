/*
 * Shared one-second ticker. The first registered condition starts an interval flow, later ones
 * only join the list, and stop() cancels the flow and drops every condition so the next register
 * starts a fresh one. Ticks pass through TickCounter on the computation scheduler and reach
 * CountdownSubscriber on the main thread.
 */
package makemoney.taskflow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.app.framework.utils.log.AppLogger;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Subscription;

public class CountdownTimer {

    public final List<TickListener> tickListeners = new ArrayList<>();
    public final List<TimerCondition> conditions = new ArrayList<>();
    /**
     * Set by CountdownSubscriber.onSubscribe and cleared only by stop().
     */
    public Subscription subscription;
    public boolean running = false;

    public void register(TimerCondition tc) {
        // Duplicates, judged by equals, are ignored.
        if (conditions.contains(tc)) {
            return;
        }
        conditions.add(tc);
        // While running, a new condition only joins the list and no second flow is started.
        if (running || conditions.isEmpty()) {
            return;
        }
        running = true;
        AppLogger.e("TaskCDTimer", "timer start");
        // ticks once a second, delivered on the main thread
        Scheduler scheduler = Schedulers.computation();
        // The first tick comes one second after start, then one every second.
        Flowable<Long> ticks = Flowable.interval(1L, 1L, TimeUnit.SECONDS, scheduler).observeOn(scheduler);
        ticks.map(new TickCounter(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownSubscriber(this));
    }

    public void stop() {
        AppLogger.e("TaskCDTimer", "timer stop");
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
            // running is reset only when a flow was cancelled; conditions are cleared either way.
            running = false;
        }
        conditions.clear();
    }

    public interface TimerCondition {
        boolean isActive();
    }

    public interface TickListener {
        void onTick();
    }
}
