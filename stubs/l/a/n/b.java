/*
 * Stand-in for the obfuscated name l.a.n.b of RxJava 2's Disposable: d() is isDisposed(), e() is dispose().
 */
package l.a.n;

import io.reactivex.disposables.Disposable;

public class b {
    public final Disposable disposable;

    public b(Disposable disposable) {
        this.disposable = disposable;
    }

    public boolean d() {
        return disposable.isDisposed();
    }

    public void e() {
        disposable.dispose();
    }
}
