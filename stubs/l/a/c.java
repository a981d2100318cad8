/*
 * Stand-in for the obfuscated name l.a.c of RxJava 2's Flowable, with the members this app calls,
 * each handing on to the real Flowable.
 */
package l.a;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;

public class c {
    public final Flowable<Object> flowable;

    @SuppressWarnings("unchecked")
    public c(Flowable<?> flowable) {
        this.flowable = (Flowable<Object>) flowable;
    }

    /** interval */
    public static c a(long initialDelay, long period, TimeUnit unit, l_2 scheduler) {
        return new c(Flowable.interval(initialDelay, period, unit, scheduler.scheduler));
    }

    /** observeOn */
    public c b(l_2 scheduler) {
        return new c(flowable.observeOn(scheduler.scheduler));
    }

    /** take */
    public c g(long count) {
        return new c(flowable.take(count));
    }

    /** subscribe(onNext, onError, onComplete, onSubscribe) */
    public l.a.n.b c(Consumer<? super Object> onNext, Consumer<? super Throwable> onError, Action onComplete,
                     Consumer<? super Subscription> onSubscribe) {
        return new l.a.n.b(flowable.subscribe(onNext, onError, onComplete, onSubscribe));
    }

    /** subscribe(Subscriber) */
    public void e(final p.a.b subscriber) {
        flowable.subscribe(new FlowableSubscriber<Object>() {
            @Override
            public void onSubscribe(final Subscription s) {
                subscriber.c(new p.a.c() {
                    @Override
                    public void request(long n) {
                        s.request(n);
                    }

                    @Override
                    public void cancel() {
                        s.cancel();
                    }
                });
            }

            @Override
            public void onNext(Object t) {
                subscriber.b(t);
            }

            @Override
            public void onError(Throwable t) {
                subscriber.onError(t);
            }

            @Override
            public void onComplete() {
                subscriber.a();
            }
        });
    }
}
