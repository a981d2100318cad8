/*
 * Stand-in for the obfuscated name l.a.m.a.a of RxAndroid's AndroidSchedulers: a() is mainThread().
 */
package l.a.m.a;

import io.reactivex.android.schedulers.AndroidSchedulers;
import l.a.l_2;

public class a {
    public static l_2 a() {
        return new l_2(AndroidSchedulers.mainThread());
    }
}
