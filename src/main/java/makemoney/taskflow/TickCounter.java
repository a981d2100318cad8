package makemoney.taskflow;

import io.reactivex.functions.Function;

/**
 * Maps each tick of the timer's stream to the number of ticks so far.
 */
public class TickCounter implements Function<Object, Object> {
    public final CountdownTimer timer;
    public long count;

    public TickCounter(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public Object apply(Object tick) {
        return ++count;
    }
}
