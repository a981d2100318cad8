/*
 * Switches one of four reminders on or off and keeps its alarm in step. The mode picks the title
 * and text from two string arrays and the times from the hour tables. The switch state is stored
 * per mode and read back by both the screen and the receiver. Each change sets or cancels an
 * AlarmManager broadcast whose receiver posts the notification, and the first switch-on from a
 * task claims that task.
 */
package com.talrobex.motion.business.healthy.card;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;

import java.util.Calendar;

import app.core.framework.storage.SharedPrefHelper;
import makemoney.taskflow.CoinStore;

/**
 * One reminder's switch: mode 0 drinking water, 1 standing up, 2 signing in, 3 punching the
 * card. An enabled reminder repeats as a notification (from FIRST_HOUR, every INTERVAL_HOURS).
 * Opened from a reminder task ("extra_task_action"), switching it on claims that task; the reward
 * reaches CoinStore's taskActionListener.
 */
public class SettingPunchCardActivity extends BaseFrameActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Indexed by mode: the hour of day of the first reminder and the hours between reminders, so
     * both need an entry for each mode 0 to 3.
     */
    public static final int[] FIRST_HOUR = {9, 9, 9, 20};
    public static final int[] INTERVAL_HOURS = {2, 1, 24, 24};

    public int mode;
    public String taskAction;
    public CompoundButton reminderSwitch;

    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, SettingPunchCardActivity.class).putExtra("extra_mode", mode);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        immersive = false;
        context = this;
        setContentView(R.layout.activity_setting_punch_card);
        // Clamped so the array lookups stay in range: an extra of 7 becomes 3 and -1 becomes 0.
        mode = Math.max(0, Math.min(3, getIntent().getIntExtra("extra_mode", 0)));
        taskAction = getIntent().getStringExtra("extra_task_action");
        ((TextView) findViewById(R.id.punch_card_title)).setText(getResources().getStringArray(R.array.punch_card_titles)[mode]);
        ((TextView) findViewById(R.id.punch_card_desc)).setText(getResources().getStringArray(R.array.punch_card_texts)[mode]);
        reminderSwitch = findViewById(R.id.punch_card_switch);
        // The switch is set before the listener is attached, so restoring the stored state neither
        // reschedules nor claims the task.
        reminderSwitch.setChecked(isEnabled(mode));
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean on) {
        SharedPrefHelper.putBoolean("sp_reminder_" + mode, on, null);
        schedule(this, mode, on);
        if (on && !TextUtils.isEmpty(taskAction)) {
            CoinStore.instance.requestTask(taskAction, null);
            // Cleared so switching off and on again on this screen does not claim the task a
            // second time.
            taskAction = null;
        }
    }

    public static boolean isEnabled(int mode) {
        return SharedPrefHelper.getBoolean("sp_reminder_" + mode, false);
    }

    public static PendingIntent reminderIntent(Context context, int mode) {
        Intent intent = new Intent(context, ReminderReceiver.class).putExtra("extra_mode", mode);
        // The mode is the request code, so each mode has its own PendingIntent and cancel reaches
        // only that mode's alarm.
        return PendingIntent.getBroadcast(context, mode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets or cancels the repeating alarm of the mode's reminder. */
    public static void schedule(Context context, int mode, boolean on) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = reminderIntent(context, mode);
        if (!on) {
            alarms.cancel(intent);
            return;
        }
        Calendar first = Calendar.getInstance();
        first.set(Calendar.HOUR_OF_DAY, FIRST_HOUR[mode]);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        long interval = INTERVAL_HOURS[mode] * AlarmManager.INTERVAL_HOUR;
        // Steps past now by whole intervals: mode 1 switched on at 10:30 goes from 9:00 to 10:00
        // to 11:00; mode 3 at 21:00 moves from 20:00 to 20:00 the next day.
        while (first.getTimeInMillis() <= System.currentTimeMillis()) {
            first.setTimeInMillis(first.getTimeInMillis() + interval);
        }
        // Inexact repeating lets the system shift each delivery, so reminders come near the
        // computed times, not exactly at them.
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, first.getTimeInMillis(), interval, intent);
    }

    /** Shows the reminder when its alarm goes off. */
    public static class ReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int mode = intent.getIntExtra("extra_mode", 0);
            // Out-of-range modes would overrun the arrays, and the stored switch is checked again
            // so a broadcast for a reminder now off shows nothing.
            if (mode < 0 || mode > 3 || !isEnabled(mode)) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("reminder",
                        context.getString(R.string.punch_card_channel), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, "reminder");
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getResources().getStringArray(R.array.punch_card_titles)[mode])
                    .setContentText(context.getResources().getStringArray(R.array.punch_card_texts)[mode])
                    .setAutoCancel(true);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // A tap opens the app's launch screen; without a launch intent the notification
                // has no tap action.
                builder.setContentIntent(PendingIntent.getActivity(context, mode, launch, PendingIntent.FLAG_IMMUTABLE));
            }
            // One notification id per mode, so a new reminder replaces the earlier one of the same
            // mode.
            manager.notify(2000 + mode, builder.build());
        }
    }
}
