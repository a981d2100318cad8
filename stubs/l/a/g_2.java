/*
 * Stand-in for the obfuscated name l.a.g_2 of RxJava 2's Observable, with the members this app calls,
 * each handing on to the real Observable.
 */
package l.a;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class g_2<T> {
    public final Observable<T> observable;

    public g_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** create */
    public static <T> g_2<T> b(ObservableOnSubscribe<T> source) {
        return new g_2<>(Observable.create(source));
    }

    /** subscribeOn */
    public g_2<T> g(l_2 scheduler) {
        return new g_2<>(observable.subscribeOn(scheduler.scheduler));
    }

    /** observeOn */
    public g_2<T> d(l_2 scheduler) {
        return new g_2<>(observable.observeOn(scheduler.scheduler));
    }

    /** subscribe(onNext, onError) */
    public l.a.n.b e(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return new l.a.n.b(observable.subscribe(onNext, onError));
    }

    /** subscribe(onNext) */
    public l.a.n.b a(Consumer<? super T> onNext) {
        return new l.a.n.b(observable.subscribe(onNext));
    }
}
