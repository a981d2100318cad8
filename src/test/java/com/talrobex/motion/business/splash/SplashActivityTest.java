/*
 * Checks SplashActivity's privacy dialog. Each test starts the backend and grants the location,
 * activity recognition and phone state permissions first. Choosing exit finishes the splash
 * without starting anything and leaves sp_privacy_agreed false. Choosing agree starts MainActivity
 * once, finishes the splash and stores the flag as true.
 */
package com.talrobex.motion.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.core.framework.storage.SharedPrefHelper;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void exitingThePrivacyDialogClosesTheAppWithoutRouting() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_exit).performClick();
        // Ten seconds of main-looper time lets any routing delayed up to that long run, so it
        // would show up in the null check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SharedPrefHelper.getBoolean("sp_privacy_agreed", false));
    }

    @Test
    public void agreeingRoutesToTheMainScreenOnce() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        Intent main = null;
        // Polls up to 200 times, sleeping 20 ms of real time for background work and advancing the
        // looper 100 ms each round, which allows about 4 s of wall time and 20 s of looper time;
        // if main is still null, the next line throws a NullPointerException.
        for (int i = 0; i < 200 && main == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // a later time-out or resume routes no more
        splash.goNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(SharedPrefHelper.getBoolean("sp_privacy_agreed", false));
    }
}
