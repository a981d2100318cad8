/*
 * Drives MyIncomeFlowFragment the way a user reaches it. A SettingsFragment is hosted in a bare
 * FragmentActivity and one of its entries is clicked. The intent that click started is then used
 * to build a MyIncomeFlowActivity, and the fragment inside it is inspected. Each test starts from
 * Visitor.create and ends with Visitor.settle. One test checks the coin flow after a reward task.
 * The other seeds 25 cash flows and checks that the list shows 20 first and the other 5 once its
 * end is shown.
 */
package com.talrobex.motion.business.main.m.makemoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.view.NaviBar;
import com.talrobex.motion.business.main.settings.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.motion.business.main.tab.makemoney.model.FlowRecord;
import backend.BackendServer;
import makemoney.taskflow.CoinStore;
import testing.Visitor;
import testing.Wait;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeFlowFragmentTest {
    /**
     * Backend record of the visitor made in setUp; the cash-flow test adds entries to it before
     * the page is opened.
     */
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        user = Visitor.create();
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    /** The flow page that a logged-in user's entry on the me tab opens, with its title. */
    private MyIncomeFlowFragment open(int entry, String title) {
        // Set before SettingsFragment is added, since the tab is created and its entry clicked
        // within this same call.
        UserManager.getInstance().uidType = 1;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment meTab = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, meTab).commitNow();
        meTab.getView().findViewById(entry).performClick();
        // The click only records the intent on the host's shadow; building the flow activity from
        // that intent is what actually opens the page.
        MyIncomeFlowActivity activity = Robolectric.buildActivity(MyIncomeFlowActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The title check confirms the clicked entry led to the expected flow before the fragment
        // is returned.
        assertEquals(title, ((NaviBar) activity.findViewById(R.id.navi_bar)).titleView.getText().toString());
        return (MyIncomeFlowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.income_flow_container);
    }

    /**
     * Measures the list and lays it out in a 1000 by 2000 box before asking for a view holder, so
     * a holder exists for the position; a position outside the laid-out range gives null and the
     * chained cast throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCoinFlowListsTheRewardsEarned() {
        // Asks CoinStore to complete the task keyed zq_chushijinbi, then waits for the count to
        // reach 100 so the flow page has a record to load.
        CoinStore.instance.requestTask("zq_chushijinbi", null);
        Wait.until(() -> CoinStore.instance.getCoinCount() == 100);
        MyIncomeFlowFragment fragment = open(R.id.settings_coin_entry, "金币明细");
        // The adapter fills asynchronously after the page opens, so its size is waited for rather
        // than read at once.
        Wait.until(() -> fragment.flowAdapter.data.size() == 1);
        assertEquals("初始金币", text(fragment.incomeList, 0, R.id.item_my_income_title));
        assertEquals("+100金币", text(fragment.incomeList, 0, R.id.item_my_income_flow));
    }

    @Test
    public void theCashFlowLoadsPageAfterPage() throws Exception {
        // add(0, ...) puts each new flow at the head, so after the loop the list runs from 红包24
        // down to 红包0; the oldest, 红包0, is last and lands at index 24 once both pages are loaded.
        for (int i = 0; i < 25; i++) {
            user.cashFlows.add(0, BackendServer.flow("红包" + i, "0.10"));
        }
        MyIncomeFlowFragment fragment = open(R.id.settings_balance_entry, "现金明细");
        // The first page holds 20 of the 25 entries.
        Wait.until(() -> fragment.flowAdapter.data.size() == 20);
        assertEquals("+0.10元", text(fragment.incomeList, 0, R.id.item_my_income_flow));
        // Showing the end of the list asks for the next page.
        fragment.incomeList.scrollToPosition(20);
        // text() is called here for its layout side effect, binding the last loaded row at
        // position 19 after the scroll.
        text(fragment.incomeList, 19, R.id.item_my_income_flow);
        // 25 is the 20 from the first page plus the 5 that were left.
        Wait.until(() -> fragment.flowAdapter.data.size() == 25);
        assertEquals("红包0", ((FlowRecord) fragment.flowAdapter.data.get(24)).title);
    }
}
