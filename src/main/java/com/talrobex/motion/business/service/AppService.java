/*
 * Runs a started-only foreground service whose ongoing notification shows today's step count and
 * the current gold value. The notification has two tappable areas that open MainActivity on tab 0
 * or tab 1. Every show or refresh goes through startForegroundNotification, which rebuilds the
 * whole RemoteViews from current values and reposts it under one fixed id. It is triggered by
 * onStartCommand and by the step broadcast receiver. Both the receiver and goldObserver are
 * attached in onCreate and must be detached in onDestroy, because observeForever and
 * registerReceiver are not tied to any lifecycle.
 */
package com.talrobex.motion.business.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.MainActivity;
import com.today.step.lib.StepProvider;
import com.today.step.lib.TodayStepService;

import env.app.global.holder.AppHolder;

import stats.Analytics;
import lib.app.motion.business.money.task.data.model.GoldInfo;
import makemoney.taskflow.CoinStore;
import lib.app.motion.business.service.GoldObserver;

public class AppService extends Service {
    public static final int INITIAL_ID = 0;
    public boolean foregroundShown;
    /**
     * Attached to CoinStore's gold LiveData with observeForever in onCreate and removed in
     * onDestroy, so it lives exactly as long as the service instance.
     */
    public Observer<GoldInfo> goldObserver = new GoldObserver(this);

    public static Intent getStartIntent() {
        return new Intent(AppHolder.context, AppService.class);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it only runs through startService-style
        // intents such as getStartIntent.
        return null;
    }

    /**
     * Reads both numbers fresh on each call, so reposting this notification is how the displayed
     * values get updated.
     */
    public final Notification buildNotification() {
        RemoteViews remoteViews = new RemoteViews(AppHolder.appInfo.packageName, R.layout.notification_app_service);
        // The two PendingIntents use different request codes because intents that differ only in
        // extras count as equal. With FLAG_UPDATE_CURRENT and a shared code, the second would
        // overwrite the first, and both areas would open the same tab.
        remoteViews.setOnClickPendingIntent(R.id.notification_per_step_lay,
                PendingIntent.getActivity(AppHolder.context, 2020, MainActivity.createTabIntent(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.notification_per_gold_lay,
                PendingIntent.getActivity(AppHolder.context, 2021, MainActivity.createTabIntent(1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT));
        // 初始化通知栏步数
        remoteViews.setTextViewText(R.id.notification_per_step, String.valueOf(StepProvider.getTodayStep(AppHolder.context)));
        // The LiveData may hold no value yet before the first gold update, so a null value is
        // shown as 0.
        GoldInfo value = CoinStore.instance.goldLiveData.getValue();
        remoteViews.setTextViewText(R.id.notification_per_gold, String.valueOf(value != null ? value.gold : 0));

        return new NotificationCompat.Builder(AppHolder.context, "lds_permanent_channel")
                .setOngoing(true)//设置为不可滑动
                .setContent(remoteViews)
                .setTicker(getString(R.string.persistent_ticker_text))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .build();
    }

    /**
     * Calling startForeground again with the same id replaces the visible notification, which is
     * how step and gold changes reach the bar.
     */
    public final void startForegroundNotification() {
        try {
            startForeground(12356, buildNotification());
            // The "nm_bar" show event is reported once per service instance, not on every refresh.
            if (!foregroundShown) {
                Analytics.getInstance().reportEvent("nm_bar", "show");
                foregroundShown = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CoinStore.instance.goldLiveData.observeForever(goldObserver);
        // The receiver only listens for TodayStepService's step action, so each step broadcast
        // triggers a notification rebuild.
        registerReceiver(stepReceiver, new IntentFilter(TodayStepService.getStepAction()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoinStore.instance.goldLiveData.removeObserver(goldObserver);
        // Unregistering here must match the registerReceiver call in onCreate; a second unregister
        // would throw.
        unregisterReceiver(stepReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the sticky service after killing it.
        // Nothing is posted then until the next start command or step broadcast.
        if (intent == null) {
            return START_STICKY;
        }
        boolean close = intent.getBooleanExtra("extra_close", false);
        // The "extra_close" flag removes the notification and leaves foreground state, but the
        // service keeps running and keeps receiving step broadcasts. A later step broadcast calls
        // startForeground again and brings the notification back.
        if (close) {
            stopForeground(true);
            return START_STICKY;
        }
        startForegroundNotification();
        return START_STICKY;
    }

    /**
     * Initialised with the instance, before onCreate runs, so it is non-null when onCreate
     * registers it.
     */
    public final BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TodayStepService.getStepAction())) {
                startForegroundNotification();
            }
        }
    };
}
