package com.talrobex.motion.business.main.m.makemoney;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.motion.business.main.tab.makemoney.model.FlowRecord;
import backend.BackendServer;
import makemoney.taskflow.CoinStore;
import testing.Visitor;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeFlowFragmentTest {
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        user = Visitor.create();
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    private MyIncomeFlowFragment open(int mode) {
        MyIncomeFlowActivity activity = Robolectric.buildActivity(MyIncomeFlowActivity.class,
                MyIncomeFlowActivity.createIntent(RuntimeEnvironment.getApplication(), mode)).setup().get();
        return (MyIncomeFlowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.income_flow_container);
    }

    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCoinFlowListsTheRewardsEarned() {
        CoinStore.instance.requestTask("zq_chushijinbi", null);
        Wait.until(() -> CoinStore.instance.getCoinCount() == 100);
        MyIncomeFlowFragment fragment = open(0);
        Wait.until(() -> fragment.flowAdapter.h.size() == 1);
        assertEquals("初始金币", text(fragment.incomeList, 0, R.id.item_my_income_title));
        assertEquals("+100金币", text(fragment.incomeList, 0, R.id.item_my_income_flow));
    }

    @Test
    public void theCashFlowLoadsPageAfterPage() throws Exception {
        for (int i = 0; i < 25; i++) {
            user.cashFlows.add(0, BackendServer.flow("红包" + i, "0.10"));
        }
        MyIncomeFlowFragment fragment = open(1);
        Wait.until(() -> fragment.flowAdapter.h.size() == 20);
        assertEquals("+0.10元", text(fragment.incomeList, 0, R.id.item_my_income_flow));
        // Showing the end of the list asks for the next page.
        fragment.incomeList.scrollToPosition(20);
        text(fragment.incomeList, 19, R.id.item_my_income_flow);
        Wait.until(() -> fragment.flowAdapter.h.size() == 25);
        assertEquals("红包0", ((FlowRecord) fragment.flowAdapter.h.get(24)).title);
    }
}
