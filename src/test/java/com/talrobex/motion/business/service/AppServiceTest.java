/*
 * Starts the app's background services and checks the foreground notification that AppService
 * posts. AppServiceStarter.start must create the lds_permanent_channel channel and start
 * TodayStepService before AppService. The notification's step figure follows StepProvider and a
 * step broadcast, and its gold figure follows CoinStore.updateLubi. A click on the gold area opens
 * MainActivity with the same extras as createTabIntent(1).
 */
package com.talrobex.motion.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.MainActivity;
import com.today.step.lib.StepProvider;
import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

import lib.app.motion.business.service.AppServiceStarter;
import makemoney.taskflow.CoinStore;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inflates the last foreground notification's RemoteViews into a throwaway FrameLayout to read
     * one text view; each call inflates again, so the figure always reflects the newest
     * notification.
     */
    private String text(AppService service, int id) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }

    /**
     * Renders an intent's extras as key=value; pairs in sorted key order, so two intents compare
     * equal whatever order their extras were put in; an intent with no extras gives an empty
     * string.
     */
    private static String extras(Intent intent) {
        Bundle bundle = intent.getExtras();
        StringBuilder text = new StringBuilder();
        for (String key : bundle == null ? new TreeSet<String>() : new TreeSet<>(bundle.keySet())) {
            text.append(key).append('=').append(bundle.get(key)).append(';');
        }
        return text.toString();
    }

    @Test
    public void theNotificationShowsTheStepsAndGoldAndOpensTheTabs() {
        // Row _id 1 is set to 1234 steps before the service is created, so the first notification
        // shows that figure.
        StepProvider.updateStep(app, 1234, "_id = 1");
        // start-up of an earlier test's app already ran it in this JVM
        AppServiceStarter.stepReceiver = null;
        AppServiceStarter.start(app);
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel("lds_permanent_channel"));
        // Started services come out in start order, so the step service is expected first.
        assertEquals(TodayStepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // startCommand(0, 1) delivers flags 0 and start id 1.
        AppService service = Robolectric.buildService(AppService.class, AppService.getStartIntent()).create().startCommand(0, 1).get();
        assertEquals("1234", text(service, R.id.notification_per_step));

        StepProvider.updateStep(app, 2000, "_id = 1");
        // setPackage limits the broadcast to the app; idling the main looper lets the receiver run
        // before the figure is read.
        app.sendBroadcast(new Intent(TodayStepService.getStepAction()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000", text(service, R.id.notification_per_step));

        // The gold figure is checked straight after updateLubi, with no looper idle in between.
        CoinStore.instance.updateLubi(77, "test");
        assertEquals("77", text(service, R.id.notification_per_gold));

        // a tap on the gold opens the make-money tab
        Notification notification = shadowOf(service).getLastForegroundNotification();
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_per_gold_lay).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Comparing the rendered extras checks that the tap opened the same tab that
        // createTabIntent(1) asks for.
        assertEquals(extras(MainActivity.createTabIntent(1)), extras(opened));
    }
}
