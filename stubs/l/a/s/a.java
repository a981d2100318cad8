/*
 * Stand-in for the obfuscated name l.a.s.a of RxJava 2's Schedulers: b is io(), a_4 is computation().
 */
package l.a.s;

import io.reactivex.schedulers.Schedulers;
import l.a.l_2;

public class a {
    public static final l_2 b = new l_2(Schedulers.io());
    public static final l_2 a_4 = new l_2(Schedulers.computation());
}
