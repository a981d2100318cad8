/*
 * Robolectric tests of cash withdrawal against the local BackendServer, each starting from a new
 * visitor. One test wins 0.3 in cash, withdraws it, and checks the backend wallet, the withdrawal
 * records and the cooldown shown on reopening. The others check that a withdrawal larger than the
 * balance is refused, and that nothing happens when no wallet has loaded yet.
 */
package com.talrobex.motion.business.main.m.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.health.app.R;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import backend.BackendServer;
import backend.Withdraw;
import makemoney.taskflow.CoinStore;
import testing.Visitor;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class CashWithdrawActivityTest {
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        user = Visitor.create();
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    /**
     * Chooses the option at the given position, types the account name and presses withdraw.
     */
    private CashWithdrawActivity withdraw(int option, String name) {
        CashWithdrawActivity activity = Robolectric.buildActivity(CashWithdrawActivity.class).setup().get();
        RecyclerView options = activity.findViewById(R.id.options_list);
        options.measure(0, 0);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this the lookup below would find none.
        options.layout(0, 0, 1000, 1000);
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        ((EditText) activity.findViewById(R.id.input_text)).setText(name);
        activity.findViewById(R.id.bt_withdraw).performClick();
        return activity;
    }

    @Test
    public void aWithdrawalAuthorizesAlipayLowersTheBalanceAndIsListed() throws Exception {
        // the cash of a 天天领现金 claim, after a draw on its page
        BackendServer.call("lotteryDraw", new JSONObject().put("uid", user.uid).put("type", "ttlxj"));
        Visitor.reload();
        CoinStore.instance.requestTask("tiantianlingxianjin", null);
        // 0.3 of cash reaches the coin store only after the claim's reply.
        Wait.until(() -> CoinStore.instance.getBalance() == 0.3);
        assertEquals(0.3, user.qianbao, 0);
        CashWithdrawActivity activity = withdraw(0, "张三");
        // its row shows the coins of a claim; the cash shows in the balance
        MakeMoneyListAdapter adapter = new MakeMoneyListAdapter(activity,
                new ArrayList<>(Arrays.asList(CoinStore.instance.tasks.get("tiantianlingxianjin"))));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        // A claim row shows its coin reward, +100金币, while the cash appears only in the balance.
        assertEquals("+100金币", ((TextView) row.itemView.findViewById(R.id.tv_reward_count)).getText().toString());
        assertEquals("0.30", activity.balanceText.getText().toString());
        // The first option offered is the one-time 0.3 amount.
        assertEquals("0.3", activity.selectedOption.amount);
        Wait.until(activity::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.qianbao, 0);
        assertEquals(0, CoinStore.instance.getBalance(), 0);
        // The backend wallet is emptied, and exactly one withdrawal is recorded.
        assertEquals(1, Withdraw.records(user).size());

        CashWithdrawRecordActivity records = Robolectric.buildActivity(CashWithdrawRecordActivity.class).setup().get();
        Wait.until(() -> records.adapter.data.size() == 1);
        // The records page shows the withdrawn total with two decimals, while each row shows the
        // plain amount with 元.
        assertEquals("0.30", ((TextView) records.findViewById(R.id.record_cash)).getText().toString());
        RecyclerView list = records.findViewById(R.id.record_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView amount = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_my_income_flow);
        assertEquals("0.3元", amount.getText().toString());

        // The one-time amount is gone, the next withdrawal waits for the cooldown, and 首次提现 can be
        // claimed.
        Visitor.reload();
        assertEquals(1, ((TaskItem) CoinStore.instance.tasks.get("tixian_first")).status);
        CashWithdrawActivity again = Robolectric.buildActivity(CashWithdrawActivity.class).setup().get();
        // With the one-time amount used, the first option becomes 1.
        assertEquals("1", again.options.get(0).amount);
        assertFalse(again.withdrawButton.isEnabled());
        // The button stays disabled and shows the time left in the cooldown.
        assertTrue(again.withdrawButton.getText().toString().startsWith("0小时29分"));
    }

    @Test
    public void moreThanTheBalanceIsRefusedWithNothingSent() {
        user.qianbao = 1;
        Visitor.reload();
        CashWithdrawActivity activity = withdraw(2, "张三");
        // Option 2 asks for 5 against a balance of 1.
        assertEquals("5", activity.selectedOption.amount);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused request shows no loading dialog and leaves the balance and records untouched.
        assertEquals(null, activity.loadingDialog);
        assertEquals(1.0, user.qianbao, 0);
        assertTrue(Withdraw.records(user).isEmpty());
    }

    @Test
    public void withNoWalletYetNothingIsSent() {
        // An empty walletState means the balance is unknown, so pressing withdraw does nothing,
        // not even a toast.
        CoinStore.instance.walletState.setValue(null);
        CashWithdrawActivity activity = Robolectric.buildActivity(CashWithdrawActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_text)).setText("张三");
        activity.findViewById(R.id.bt_withdraw).performClick();
        assertEquals(null, activity.loadingDialog);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
