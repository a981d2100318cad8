package lib.core.app.business.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrobex.motion.business.lock.BaseLockActivity;
import com.talrobex.motion.business.main.MainActivity;

import app.config.AppActivities;

/**
 * The lock screen's starter: each time the screen goes off, the lock screen is opened, with the
 * broadcast's action as its "action" extra. Closing it with a swipe opens the main screen.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        AppActivities.tertiaryActivities = new Class<?>[]{MainActivity.class};
        context.registerReceiver(new LockScreenReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(new Intent(context, BaseLockActivity.class)
                .putExtra("action", intent.getAction())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
