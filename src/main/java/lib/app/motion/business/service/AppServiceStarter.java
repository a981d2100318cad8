/*
 * Starts the process-wide background work once: it makes the notification channel, seeds the coin
 * store's steps with today's count, registers a receiver that keeps them current, then starts the
 * step service and the foreground service and registers the lock-screen receiver.
 */
package lib.app.motion.business.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.service.AppService;
import com.today.step.lib.StepProvider;
import com.today.step.lib.TodayStepService;

import lib.core.app.business.lock.LockScreenReceiver;
import makemoney.taskflow.CoinStore;

/**
 * What runs with the app from its start: the step counter, the ongoing notification (with its
 * channel "lds_permanent_channel") and the lock screen on screen-off. The store's stepsLiveData
 * follows the counter's broadcast. Once per process.
 */
public class AppServiceStarter {
    public static final String CHANNEL_ID = "lds_permanent_channel";
    /**
     * Non-null once start has run, and so also the guard that makes start run only once.
     */
    public static BroadcastReceiver stepReceiver;

    public static synchronized void start(Context context) {
        // The check runs inside the synchronized method, so concurrent or repeated calls return
        // early and nothing is registered or started twice.
        if (stepReceiver != null) {
            return;
        }
        // The application context is used so the receiver registrations outlive whichever activity
        // or service called start.
        context = context.getApplicationContext();
        // Notification channels exist only from Android O; earlier versions need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The store is seeded with today's count first, so observers see a value before the first
        // broadcast arrives.
        CoinStore.set(CoinStore.instance.stepsLiveData, StepProvider.getTodayStep(context));
        stepReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A broadcast without a "step" extra sets the count to 0.
                CoinStore.set(CoinStore.instance.stepsLiveData, intent.getIntExtra("step", 0));
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(stepReceiver, new IntentFilter(TodayStepService.getStepAction()), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(stepReceiver, new IntentFilter(TodayStepService.getStepAction()));
        }
        // The receiver is already registered when the step service starts, so its first broadcasts
        // reach the store.
        context.startService(new Intent(context, TodayStepService.class));
        ContextCompat.startForegroundService(context, AppService.getStartIntent());
        LockScreenReceiver.register(context);
    }
}
