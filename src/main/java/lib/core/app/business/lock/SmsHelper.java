package lib.core.app.business.lock;

import android.os.Handler;
import android.os.Looper;

/**
 * The lock screen's clock helpers: two-digit numbers, and a main-thread handler the page clears
 * when it closes.
 */
public class SmsHelper {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static String padZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
