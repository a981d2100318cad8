/*
 * Stand-in for the obfuscated name l.a.q.e.a.e_2 of RxJava 2's FlowableMap: the source mapped by the function.
 */
package l.a.q.e.a;

import io.reactivex.functions.Function;

public class e_2<T, R> extends l.a.c {
    @SuppressWarnings("unchecked")
    public e_2(l.a.c source, Function<? super T, ? extends R> mapper) {
        super(source.flowable.map((Function<Object, R>) mapper));
    }
}
