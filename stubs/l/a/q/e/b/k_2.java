/*
 * Stand-in for the obfuscated name l.a.q.e.b.k_2 of RxJava 2's ObservableMap: the source mapped by the function.
 */
package l.a.q.e.b;

import io.reactivex.functions.Function;
import l.a.g_2;

public class k_2<T, R> extends g_2<R> {
    public k_2(g_2<T> source, Function<? super T, ? extends R> mapper) {
        super(source.observable.map(mapper));
    }
}
