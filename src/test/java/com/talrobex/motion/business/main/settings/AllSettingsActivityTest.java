/*
 * Exercises AllSettingsActivity for a visitor and for a signed-in user. The update test taps the
 * check entry twice. The first tap, with latestVersionCode at 1, should give the up-to-date toast.
 * The second, after raising it to 2, should offer version 1.1 and let confirm queue a
 * DownloadManager request for Account.apkUrl. The sign-out test signs a backend user in over a
 * visitor, cancels sign-out and then confirms it, and checks that the visitor uid comes back, the
 * push aliases are empty and the coin count is reloaded. tearDown sets latestVersionCode back to
 * 1.
 */
package com.talrobex.motion.business.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.health.jbym2oju2gh.R;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.function.update.UpdateChecker;
import backend.Account;
import backend.BackendServer;
import lib.app.function.UmengPushInit;
import makemoney.taskflow.CoinStore;
import shared.lib.framework.utils.ClickFilter;
import testing.Accounts;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class AllSettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resets ClickFilter.lastClickTime to -10000 before every click, so each tap starts from the
     * same filter state regardless of earlier taps.
     */
    private static void tap(View view) {
        ClickFilter.lastClickTime = -10000;
        view.performClick();
    }

    @After
    public void tearDown() {
        // Restores the version code the backend reports, so an update offered in one test does not
        // carry into the next.
        Account.latestVersionCode = 1;
    }

    @Test
    public void checksForUpdatesAndDownloadsANewerVersion() throws Exception {
        Accounts.newVisitor();
        ActivityController<AllSettingsActivity> controller = Robolectric.buildActivity(AllSettingsActivity.class).setup();
        AllSettingsActivity activity = controller.get();
        // A visitor has no sign-out row.
        assertEquals(View.GONE, activity.signOutView.getVisibility());

        tap(activity.findViewById(R.id.tv_check_for_updates));
        UpdateChecker checker = activity.updateChecker;
        assertTrue(checker.progressDialog.isShowing());
        // Advances the main looper by a second so delayed work from the check runs before the
        // toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> app.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checker.progressDialog.isShowing());

        // Raising the backend's latest code above 1 makes the second check find a newer version
        // named 1.1.
        Account.latestVersionCode = 2;
        Account.latestVersionName = "1.1";
        tap(activity.findViewById(R.id.tv_check_for_updates));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog's button bar becomes visible once the newer version is known.
        Wait.until(() -> checker.progressDialog.buttonBar.getVisibility() == View.VISIBLE);
        assertTrue(checker.progressDialog.messageView.getText().toString().contains("1.1"));
        checker.progressDialog.confirmView.performClick();
        assertNotNull(checker.downloader);
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The request stored under downloader.downloadId must point at Account.apkUrl.
        assertEquals(Account.apkUrl, shadowOf(shadowOf(downloads).getRequest(checker.downloader.downloadId)).getUri().toString());
        // Drives the activity through pause, stop and destroy so the test ends with its lifecycle
        // closed.
        controller.pause().stop().destroy();
    }

    @Test
    public void signingOutRestoresTheVisitor() throws Exception {
        // Visitor uid kept to compare against after sign-out.
        String visitorUid = Accounts.newVisitor().uid;
        new UmengPushInit().init();
        // newUser(1) followed by parse switches UserManager to this backend user, who holds 700
        // lubi.
        BackendServer.User wechatUser = BackendServer.running.newUser(1);
        wechatUser.lubi = 700;
        UserManager.getInstance().parse(wechatUser.toJson());
        // the start after the login binds the account's uid; sign-out removes that alias
        new UmengPushInit().init();
        AllSettingsActivity activity = Robolectric.buildActivity(AllSettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.signOutView.getVisibility());

        // cancelling keeps the account
        tap(activity.signOutView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_exit_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(UserManager.getInstance().isLogin());

        // -1 marks the store as not loaded; the wait below ends only once a refresh writes a count
        // of zero or more.
        CoinStore.instance.coins = -1;
        tap(activity.signOutView);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_dialog_ok).performClick();
        assertEquals(visitorUid, UserManager.getInstance().uid);
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(View.GONE, activity.signOutView.getVisibility());
        assertTrue(activity.isFinishing());
        assertTrue(PushAgent.getInstance(app).aliases.isEmpty());
        // the backend refresh loads the visitor's coins again
        Wait.until(() -> CoinStore.instance.coins >= 0);
        // The visitor has 0 coins, not the 700 of the user who signed out.
        assertEquals(0, CoinStore.instance.getCoinCount());
        assertEquals(app.getString(R.string.logout_ok), ShadowToast.getTextOfLatestToast());
    }
}
