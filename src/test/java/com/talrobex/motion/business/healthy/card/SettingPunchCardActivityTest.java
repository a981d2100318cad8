/*
 * Tests the reminder switch of the punch-card settings for a new visitor. Switching it on claims
 * the task named in the intent and schedules an hourly repeating alarm. The alarm's receiver posts
 * a notification whose title is picked from punch_card_titles by the intent's mode, and switching
 * off clears the alarm.
 */
package com.talrobex.motion.business.healthy.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.health.jbym2oju2gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import makemoney.taskflow.CoinStore;
import makemoney.taskflow.TaskAction;
import testing.Accounts;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class SettingPunchCardActivityTest {

    @Test
    public void switchingTheReminderOnSetsItAndClaimsItsTask() throws Exception {
        Accounts.newVisitor();
        Context app = RuntimeEnvironment.getApplication();
        List<String> rewards = new ArrayList<>();
        // Replaces CoinStore's task listener so that claims are recorded as "taskId +coins" and
        // events as "taskId code"; exactly one entry is expected.
        CoinStore.instance.taskActionListener = new TaskAction.TaskActionListener() {
            @Override
            public void onTaskClicked(int coins, String taskId) {
                rewards.add(taskId + " +" + coins);
            }

            @Override
            public void onTaskEvent(String message, int code, String taskId) {
                rewards.add(taskId + " " + code);
            }
        };
        // The task id travels on the intent, so the switch's claim goes to zhanlitixing.
        Intent intent = SettingPunchCardActivity.createIntent(app, 1).putExtra("extra_task_action", "zhanlitixing");
        SettingPunchCardActivity activity = Robolectric.buildActivity(SettingPunchCardActivity.class, intent).setup().get();
        activity.reminderSwitch.setChecked(true);
        Wait.until(() -> rewards.size() == 1);
        assertEquals("zhanlitixing +50", rewards.get(0));
        // The 50 coins reach the backend's copy of the user, not just the local listener.
        assertEquals(50, Accounts.serverUser().lubi);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The reminder repeats every hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

        // the alarm shows the reminder
        new SettingPunchCardActivity.ReminderReceiver().onReceive(app, new Intent().putExtra("extra_mode", 1));
        // Mode 1 in the receiver's intent selects entry 1 of punch_card_titles, which is checked
        // on the first active notification.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(app.getResources().getStringArray(R.array.punch_card_titles)[1],
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());

        activity.reminderSwitch.setChecked(false);
        // Switching off cancels the alarm, leaving none scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
