/*
 * Tests the earn tab of MainActivity against the in-test backend, with a new visitor per test. It
 * covers signing in and its video double, claiming a task from the list and doubling it, the
 * one-time new-user reward, a watched video and its cooldown, rows that claim or open a page, and
 * a refused task. openMakeMoney opens tab 1 and waits for the list, and row lays the list out so
 * rows can be found and clicked. Video results go through taskEventHandler.handleActivityResult
 * with a cpm extra, and coins are checked both in CoinStore and on the backend's user.
 */
package com.talrobex.motion.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.talrobex.motion.business.main.m.makemoney.MakeMoneyFragment;
import com.talrobex.motion.business.main.m.makemoney.SignInCalenderActivity;
import com.talrobex.motion.business.main.m.makemoney.view.SignInDayItemView;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;
import com.talrobex.motion.business.web.WebInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.core.motion.business.main.tab.makemoney.model.SignInDayItem;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import backend.BackendServer;
import core.lib.business.module.main.dialog.reward.RewardDialog;
import core.lib.business.module.main.money.task.dialog.TaskRewardDialog;
import makemoney.taskflow.CoinStore;
import testing.Visitor;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer.User user;
    /**
     * activity and page are set by openMakeMoney and used by every helper below, so that must be
     * called first.
     */
    private MainActivity activity;
    private MakeMoneyFragment page;

    @Before
    public void setUp() throws Exception {
        user = Visitor.create();
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    private void openMakeMoney() {
        activity = Robolectric.buildActivity(MainActivity.class, MainActivity.createTabIntent(1)).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MakeMoneyFragment) {
                page = (MakeMoneyFragment) fragment;
            }
        }
        // The list holds more than one item only once the tasks have arrived, and no row is
        // touched before then.
        Wait.until(() -> page.adapter.data.size() > 1);
    }

    /** The row of the list at position, laid out and bound. */
    private View row(int position) {
        RecyclerView list = page.listView;
        // Robolectric lays out nothing unless asked, so the list is measured and laid out 20000
        // pixels tall; rows outside that height would have no view holder, and
        // findViewHolderForAdapterPosition would return null for them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int position(String taskId) {
        // A task's position is the index of its CoinStore item in the adapter's data, or -1 if the
        // list does not hold it.
        return page.adapter.data.indexOf(CoinStore.instance.tasks.get(taskId));
    }

    private static String rewardShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is a TaskRewardDialog that is showing, then returns its
        // amount text.
        assertTrue(dialog instanceof TaskRewardDialog && dialog.isShowing());
        return ((TaskRewardDialog) dialog).amountView.getText().toString();
    }

    @Test
    public void signingInGivesTheDaysRewardAndMarksTodayInTheStripAndTheCalendar() {
        openMakeMoney();
        row(position("sign_in")).findViewById(R.id.bt_sign_in).performClick();
        // The sign-in credits 10 on the backend before the reward dialog is checked.
        Wait.until(() -> user.lubi == 10);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("+10金币", rewardShown());
        Wait.until(() -> {
            // The row is looked up again on each check, so the wait sees the strip as it is after
            // the sign-in, with the first day's background at level 2.
            SignInDayItemView first = (SignInDayItemView) ((LinearLayout) row(position("sign_in"))
                    .findViewById(R.id.ll_sign_list)).getChildAt(0);
            return first.dayWrapper.getBackground().getLevel() == 2;
        });
        assertEquals("已连续签到1天", ((TextView) row(position("sign_in")).findViewById(R.id.tv_sign_in_days)).getText().toString());

        // the double through the sign-in video
        activity.taskEventHandler.handleActivityResult(9999, 1000,
                new Intent().putExtra("extra_task_action", "sign_in").putExtra("cpm", 50));
        // A sign_in result with cpm 50 doubles the day's reward: 10 more coins make 20, both
        // locally and on the backend.
        Wait.until(() -> CoinStore.instance.getCoinCount() == 20);
        assertEquals(20, user.lubi);
        // After the double, the header is flagged doubleReceived and the newest dialog's source
        // becomes check_in_b.
        Wait.until(() -> CoinStore.instance.getSignInHeader().doubleReceived);
        Wait.until(() -> "check_in_b".equals(((TaskRewardDialog) ShadowDialog.getLatestDialog()).source));
        assertEquals("恭喜获得", ((TaskRewardDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());

        SignInCalenderActivity calendar = Robolectric.buildActivity(SignInCalenderActivity.class).setup().get();
        // The calendar loads its days by itself, so the test waits for them before reading the
        // streak or the grid.
        Wait.until(() -> calendar.calendarView.days != null);
        assertEquals("已连续签到1天", calendar.daysText.getText().toString());
        RecyclerView grid = calendar.findViewById(R.id.day_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 3000);
        // Today's cell is the one whose time equals the adapter's today, with placeholder entries
        // skipped.
        int today = -1;
        for (int i = 0; i < calendar.calendarView.adapter.data.size(); i++) {
            SignInDayItem day = (SignInDayItem) calendar.calendarView.adapter.data.get(i);
            if (!day.placeholder && day.time == calendar.calendarView.adapter.today) {
                today = i;
            }
        }
        View cell = grid.findViewHolderForAdapterPosition(today).itemView;
        // Today's cell is enabled and shows the 10 coins it gave.
        assertTrue(cell.findViewById(R.id.view_group).isEnabled());
        assertEquals("10", ((TextView) cell.findViewById(R.id.tv_reward_count)).getText().toString());
        // with no cycle rewards, a day to come keeps its reward text
        SignInDayItem tomorrow = new SignInDayItem();
        // One day later: 86400000 ms is 24 hours.
        tomorrow.time = calendar.calendarView.adapter.today + 86400000L;
        calendar.calendarView.adapter.rewardList = new ArrayList<>();
        // Binding tomorrow into today's holder with an empty reward list leaves the text at 10.
        calendar.calendarView.adapter.bindDay((BaseViewHolder) grid.findViewHolderForAdapterPosition(today), tomorrow);
        assertEquals("10", ((TextView) cell.findViewById(R.id.tv_reward_count)).getText().toString());
    }

    @Test
    public void completingATaskFromTheListAddsItsCoinsAndShowsTheRewardDialog() throws Exception {
        // a draw on the 幸运转盘 page makes its task claimable
        BackendServer.call("lotteryDraw", new JSONObject().put("uid", user.uid).put("type", "xyzp"));
        // The draw may credit coins of its own, so its balance is the base here: the task adds 100
        // and the double another 100.
        int drawn = user.lubi;
        // Reloading before the tab opens lets the list be built after the draw.
        Visitor.reload();
        openMakeMoney();
        row(position("bt_xingyunzhuanpan")).findViewById(R.id.ll_task_button).performClick();
        Wait.until(() -> user.lubi == drawn + 100 && CoinStore.instance.getCoinCount() == drawn + 100);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("+100金币", rewardShown());
        TaskRewardDialog dialog = (TaskRewardDialog) ShadowDialog.getLatestDialog();
        // The dialog's source is the task id with _b appended, and its action offers the video
        // double.
        assertEquals("bt_xingyunzhuanpan_b", dialog.source);
        assertEquals("看视频翻倍领取", dialog.actionView.getText().toString());

        // The dialog offers the double: its video, then the doubling request.
        dialog.actionView.performClick();
        // The double starts the video for a result carrying the task id; that result is fed back
        // under request code 10002 with cpm 80.
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("bt_xingyunzhuanpan", video.getStringExtra("extra_task_action"));
        activity.taskEventHandler.handleActivityResult(10002, 1000, video.putExtra("cpm", 80));
        Wait.until(() -> CoinStore.instance.getCoinCount() == drawn + 200);
        assertEquals(drawn + 200, user.lubi);
        // After the double, a new dialog replaces the first and again shows 100.
        Wait.until(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("+100金币", rewardShown());
    }

    @Test
    public void theNewUserRewardIsGivenOnce() {
        openMakeMoney();
        // The same result is sent twice. The first gives 1000 coins in a RewardDialog, and the
        // second gets a TaskRewardDialog refusing it, with the coins still at 1000.
        Intent result = new Intent().putExtra("extra_task_action", "new_user_task2");
        activity.taskEventHandler.handleActivityResult(9999, 1000, result);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertEquals(1000, user.lubi);
        assertEquals("+1000金币", ((RewardDialog) ShadowDialog.getLatestDialog()).amountView.getText().toString());

        activity.taskEventHandler.handleActivityResult(9999, 1000, result);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof TaskRewardDialog);
        assertEquals("很遗憾，奖励已经领过了",
                ((TaskRewardDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        assertEquals(1000, user.lubi);
    }

    @Test
    public void aWatchedVideoCompletesItsTask() {
        // logged in with WeChat, the list shows the tasks' times and countdowns
        UserManager.getInstance().uidType = 1;
        openMakeMoney();
        activity.taskEventHandler.handleActivityResult(9999, 1000,
                new Intent().putExtra("extra_task_action", "kanshipin").putExtra("cpm", 30));
        // A kanshipin result with cpm 30 credits 100 coins and shows the make-money RewardDialog.
        Wait.until(() -> user.lubi == 100);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof makemoney.dialog.RewardDialog);
        assertEquals("+100金币", rewardShown());

        // The list comes back with the video's cooldown, counted down on the task's button.
        Wait.until(() -> text(position("kanshipin"), R.id.tv_task_button).matches("0[01]:\\d\\d"));
        // The button shows mm:ss under two minutes, so 00:xx or 01:xx; the wait for a different
        // text shows that it is counting down.
        String first = text(position("kanshipin"), R.id.tv_task_button);
        Wait.until(() -> !text(position("kanshipin"), R.id.tv_task_button).equals(first));
        // a tap while it counts names the seconds the row shows; once it has ended, a tap opens the video
        String shown = text(position("kanshipin"), R.id.tv_task_button);
        row(position("kanshipin")).findViewById(R.id.ll_task_button).performClick();
        // Idles the looper so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast carries the two digits after the colon: a row showing 00:42 gives 42.
        assertEquals(activity.getString(R.string.mission_cool_down, Integer.parseInt(shown.substring(3))),
                ShadowToast.getTextOfLatestToast());
        TaskItem video = (TaskItem) CoinStore.instance.tasks.get("kanshipin");
        // A countdown of 1 lets the cooldown end on the next tick instead of waiting it out.
        video.countdown = 1;
        Wait.until(() -> video.countdown == 0);
        row(position("kanshipin")).findViewById(R.id.ll_task_button).performClick();
        // Once the countdown is 0, a tap starts the video for a result at ad position kanshipin_v.
        assertEquals("kanshipin_v", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("extra_ad_pos"));
    }

    @Test
    public void theLockScreenAndRandomActivityRowsTakeTheirRoutes() {
        openMakeMoney();
        // The lock_guaji row claims at once and credits 50, while the random-activity row opens
        // TalrobexBrowserActivity at the url in its WebInfo.
        row(position("lock_guaji")).findViewById(R.id.ll_task_button).performClick();
        Wait.until(() -> user.lubi == 50);
        row(position("home_random_activity")).findViewById(R.id.ll_task_button).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalrobexBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.example/h5/random.html", ((WebInfo) page.getSerializableExtra("extra_web_info")).url);
    }

    @Test
    public void aTaskWhoseConditionDoesNotHoldIsRefused() {
        openMakeMoney();
        // The bangdingshouji task's condition does not hold for a new visitor, so it is refused
        // with a toast and no coins are credited.
        activity.taskEventHandler.startTaskAction(CoinStore.instance.tasks.get("bangdingshouji"));
        Wait.until(() -> "任务还未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.lubi);
    }
}
