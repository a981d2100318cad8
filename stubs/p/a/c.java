/*
 * Stand-in for the obfuscated name p.a.c of Reactive Streams' Subscription, handing on to the real one.
 */
package p.a;

public interface c {
    void request(long n);

    void cancel();
}
