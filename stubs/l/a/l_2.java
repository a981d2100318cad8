/*
 * Stand-in for the obfuscated name l.a.l_2 of RxJava 2's Scheduler: holds the real scheduler.
 */
package l.a;

public class l_2 {
    public final io.reactivex.Scheduler scheduler;

    public l_2(io.reactivex.Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
