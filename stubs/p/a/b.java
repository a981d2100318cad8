/*
 * Stand-in for the obfuscated name p.a.b of Reactive Streams' Subscriber, as this app's shrunk build
 * calls it. The obfuscated RxJava classes in l.a hand each signal of the real stream on to it.
 */
package p.a;

public interface b {
    /** onSubscribe */
    void c(p.a.c s);

    /** onNext */
    void b(Object t);

    void onError(Throwable t);

    /** onComplete */
    void a();
}
