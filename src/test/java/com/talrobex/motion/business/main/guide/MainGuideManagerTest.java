/*
 * Robolectric tests that drive the main screen's guide pops: the new-user pop shown when
 * MainActivity opens, the sign-in pop that follows giving it up, the recommend pop once the
 * visitor has signed in, the xyzp H5 guide dialog shown twice, and the rotation among task pops.
 * Each test starts from a new visitor made by Visitor.create and ends with Visitor.settle. Before
 * each test, the MainGuideManager singleton's config, pop dialogs, flags and idle-check timer are
 * reset. Display counts live in SharedPrefHelper, and the "today_times" counters are read divided
 * by 1000 to get the count the assertions check.
 */
package com.talrobex.motion.business.main.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.business.main.guide.h5.H5GuideDialog;
import com.talrobex.motion.business.main.guide.h5.view.XyzpNewBieView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.framework.storage.SharedPrefHelper;
import app.core.motion.business.main.guide.TaskPop;
import app.core.motion.business.main.guide.newuser.NewUserDialog;
import app.core.motion.business.main.guide.recommend.RecommendDialog;
import backend.BackendServer;
import user.data.UserManager;
import makemoney.signin.SignInDialog;
import testing.Visitor;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainGuideManagerTest {
    /**
     * The one MainGuideManager instance from its holder, so every test here reads and resets the
     * same object.
     */
    private final MainGuideManager manager = MainGuideManager.InstanceHolder.instance;

    @Before
    public void setUp() throws Exception {
        Visitor.create();
        // the singleton outlives the screens of earlier tests
        manager.guideConfig.configResult = null;
        manager.guideConfig.guideState = null;
        manager.newUserPopState.dialog = null;
        manager.mainPopState.dialog = null;
        manager.handlingNewUser = false;
        manager.waitingConfigLoad = false;
        // Stopping the idle-check timer lets the first test's check that it runs show that its own
        // pop dispatch started the timer.
        manager.idleCheckTimer.stop();
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    @Test
    public void theNewUserPopComesFirstAndGivingUpLeadsToTheSignInPop() {
        Robolectric.buildActivity(MainActivity.class, MainActivity.createTabIntent(0)).setup().get();
        // The new-user pop does not exist right after setup, so the test polls the manager until
        // it has one.
        Wait.until(() -> manager.newUserPopState.dialog != null);
        NewUserDialog newUser = manager.newUserPopState.dialog;
        assertTrue(newUser.isShowing());
        assertEquals("1000金币", ((TextView) newUser.findViewById(R.id.new_user_money)).getText().toString());
        // The first showing is counted once under sp_new_user_pop_times.
        assertEquals(1, SharedPrefHelper.getInt("sp_new_user_pop_times", 0));

        // Giving up must close the pop, clear key_of_new_user, and make the manager dispatch its
        // main pop, which is the sign-in dialog for a visitor who has not signed in.
        newUser.findViewById(R.id.iv_give_up).performClick();
        assertFalse(newUser.isShowing());
        assertFalse(SharedPrefHelper.getBoolean("key_of_new_user", true, "app"));
        Dialog pop = manager.mainPopState.dialog;
        assertTrue(pop instanceof SignInDialog && pop.isShowing());
        assertEquals(12, ((SignInDialog) pop).recyclerView.getAdapter().getItemCount());
        assertTrue(manager.mainPopDispatched);
        assertTrue(manager.idleCheckTimer.running);
        // The sign-in pop must also be the last dialog Robolectric saw, so no other dialog opened
        // after it.
        assertTrue(ShadowDialog.getLatestDialog() == pop);
    }

    @Test
    public void onceSignedInTheRecommendPopShowsItsPicture() throws Exception {
        // Signs in on the backend and reloads the visitor, and key_of_new_user is set false so the
        // new-user pop is skipped and the main pop is the recommend one.
        BackendServer.call("qiandao", new JSONObject().put("uid", UserManager.getInstance().uid));
        Visitor.reload();
        SharedPrefHelper.putBoolean("key_of_new_user", false, "app");
        Robolectric.buildActivity(MainActivity.class, MainActivity.createTabIntent(0)).setup().get();
        Wait.until(() -> manager.mainPopState.dialog instanceof RecommendDialog && manager.mainPopState.dialog.isShowing());
        assertTrue(((RecommendDialog) manager.mainPopState.dialog).imageView.getDrawable() != null);
        // One recommend showing is recorded today.
        assertEquals(1, SharedPrefHelper.getInt("sp_guide_main_recommend_today_times", 0) / 1000);

        // below the day's maximum, a second pop still waits for the configured interval
        manager.guideConfig.configs.recommend.maxTimes = 2;
        manager.guideConfig.configs.recommend.intervalSeconds = 600;
        manager.mainPopState.dialog.dismiss();
        // With maxTimes 2, one showing is below the day's maximum, but the 600-second interval has
        // not passed, so this call must not raise the count to 2.
        manager.showMainPop();
        assertEquals(1, SharedPrefHelper.getInt("sp_guide_main_recommend_today_times", 0) / 1000);
    }

    @Test
    public void theXyzpGuideDrawsItsWheelAgainWhenItsPopShowsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The H5 guide dialog of kind "xyzp" only needs a host activity, so a plain Activity is
        // enough here.
        H5GuideDialog pop = new H5GuideDialog(activity, "xyzp");
        pop.show();
        // Idling the main looper runs the work the show posted, so the guide view is set up before
        // the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        pop.dismiss();
        pop.show();
        shadowOf(Looper.getMainLooper()).idle();
        // the wheel, then its pin, each drawn from a bitmap still in use
        List<Boolean> recycled = new ArrayList<>();
        ((XyzpNewBieView) pop.findViewById(R.id.newbie_view)).drawFrame(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                recycled.add(bitmap.isRecycled());
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                recycled.add(bitmap.isRecycled());
            }
        });
        // Two draws are expected after the show, dismiss, show cycle, and neither may use a
        // recycled bitmap.
        assertEquals("[false, false]", recycled.toString());
    }

    @Test
    public void taskPopsTakeTurns() {
        List<String> shown = new ArrayList<>();
        TaskPop[] pops = new TaskPop[3];
        String[] names = {"a", "b", "c"};
        for (int i = 0; i < 3; i++) {
            final String name = names[i];
            // Each TaskPop records its name when shown, and "b" always reports itself unavailable.
            pops[i] = new TaskPop(name) {
                @Override
                public boolean isAvailable() {
                    return !name.equals("b");
                }

                @Override
                public void show() {
                    shown.add(name);
                }
            };
        }
        // Each call shows one pop, starting after the one stored as last: the first shows a, the
        // second skips the unavailable b and shows c, and the third wraps round to a.
        assertTrue(TaskPop.showFirstAvailable("s", "last", pops));
        assertTrue(TaskPop.showFirstAvailable("s", "last", pops));
        assertTrue(TaskPop.showFirstAvailable("s", "last", pops));
        // b is never available, so a and c alternate
        assertEquals("[a, c, a]", shown.toString());
        // All three showings count under the "s" key's today_times counter.
        assertEquals(3, SharedPrefHelper.getInt("sp_guide_s_today_times", 0) / 1000);
    }
}
