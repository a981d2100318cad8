package app.config.motion.business.sms;

import android.os.Handler;
import android.os.Looper;

/**
 * The countdown after an SMS code was sent: tickListener hears the seconds left once a second,
 * from the start value down to 0, on the main thread.
 */
public class SmsHelper {

    public interface CountdownListener {
        void onCountdown(int secondsLeft);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public CountdownListener tickListener;
    public int secondsLeft;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (tickListener != null) {
                tickListener.onCountdown(secondsLeft);
            }
            if (secondsLeft > 0) {
                secondsLeft--;
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /** Starts again from seconds, dropping a countdown that still runs. */
    public void startCountdown(int seconds) {
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        tick.run();
    }
}
