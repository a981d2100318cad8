/*
 * Stand-in for the obfuscated name l.a.q.e.a.c of RxJava 2's FlowableInternalHelper.RequestMax:
 * requests everything on subscribe.
 */
package l.a.q.e.a;

import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;

public enum c implements Consumer<Subscription> {
    INSTANCE;

    @Override
    public void accept(Subscription s) {
        s.request(Long.MAX_VALUE);
    }
}
