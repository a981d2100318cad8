/*
 * Paged list of past withdrawals. A record loader fetches page after page: the first page starts
 * in onSafeCreate and later pages start when the adapter asks for more. Load results come back
 * through onDataLoaded or onLoadError. These fill or extend the adapter, switch load-more on or
 * off, and set a hint view for the loading, empty and error states. The loader also supplies the
 * total amount shown at the top.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.health.app.R;
import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.HintView;

import env.app.global.holder.AppHolder;

import lib.infra.app.base.util.CollectionUtils;
import lib.core.common.view.hint.ViewHelper;
import stats.Analytics;
import lib.core.feature.domain.earn.money.withdraw.RecordRetryListener;
import lib.core.feature.domain.earn.money.withdraw.model.WithdrawRecord;
import makemoney.taskflow.CashOutRecordLoader;
import makemoney.taskflow.FlowPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description: 提现记录
 */
public class CashWithdrawRecordActivity extends BaseFrameActivity implements
        BaseQuickAdapter.RequestLoadMoreListener, FlowPresenter.FlowListener<WithdrawRecord> {

    public TextView cashText;
    public HintView hintView;
    public MyAdapter adapter;
    public CashOutRecordLoader presenter;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        useDefaultTheme = false;
        context = this;

        setContentView(R.layout.activity_withdraw_record);

        Analytics.getInstance().onEvent("income", "pageview_income_withdrawalrecord");

        RecyclerView recordList = findViewById(R.id.record_list);
        cashText = findViewById(R.id.record_cash);

        adapter = new MyAdapter(new ArrayList<>());
        adapter.attachTo(recordList);
        adapter.loadMoreListener = this;
        // Turns load-more on before any data arrives. The adapter then asks for page two through
        // onLoadMoreRequested.
        adapter.nextLoadEnable = true;
        adapter.loadMoreEnable = true;
        adapter.loading = false;
        // Sets the list view on the adapter directly if attachTo left it unset.
        if (adapter.recyclerView == null) {
            adapter.recyclerView = recordList;
        }
        hintView = findViewById(R.id.hint_view);
        // A tap on the error hint goes to the retry listener built with this activity.
        hintView.setErrorListener(new RecordRetryListener(this));
        ViewHelper.prepare(hintView);
        hintView.setStatus(HintView.State.LOADING, "", "");

        presenter = new CashOutRecordLoader();
        presenter.load();
        // The listener is set right after the first load starts. Results for every page then come
        // back to this activity.
        presenter.listener = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Each request asks the same loader for its next page.
        presenter.load();
    }

    @Override
    public void onDataLoaded(List<WithdrawRecord> records, int page, boolean hasMore) {
        if (isDestroyed()) {
            return;
        }
        cashText.setText(presenter.totalMoney);
        // An empty first page leaves the adapter empty, so the empty-state hint is shown below.
        if (page == 1) {
            if (!CollectionUtils.isEmpty(records)) {
                adapter.setNewData(records);
            }
        } else {
            // An empty later page turns load-more off. A true hasMore below turns it back on.
            if (CollectionUtils.isEmpty(records)) {
                adapter.setEnableLoadMore(false);
            } else {
                adapter.loadMoreComplete();
                adapter.addData(records);
            }
        }
        if (hasMore) {
            adapter.setEnableLoadMore(true);
        }

        if (adapter.data.isEmpty()) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setErrorImageResourceId(R.drawable.hint_empty_m);
            hintView.setStatus(HintView.State.NO_DATA, "", "");
        } else {
            hintView.setStatus(HintView.State.HINDDEN, "", "");
        }
    }

    @Override
    public void onLoadError(int page) {
        if (isDestroyed()) {
            return;
        }

        // The error hint and its retry show only when nothing is listed. With records on screen
        // the hint is hidden, and a failed later page marks load-more as failed.
        if (adapter.data.isEmpty()) {
            ViewHelper.showError(hintView);
        } else {
            hintView.setStatus(HintView.State.HINDDEN, "", "");
        }
        if (page != 1) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Single-type adapter: every item uses view type 0 and is bound as a WithdrawRecord.
     */
    public static class MyAdapter extends BaseMultiItemQuickAdapter {

        public MyAdapter(List data) {
            super(data);
            addItemType(0, R.layout.item_my_income_flow2);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item, int position) {
            bindIncomeItem(helper, (WithdrawRecord) item);
        }

        public void bindIncomeItem(BaseViewHolder helper, WithdrawRecord item) {
            helper.setText(R.id.item_my_income_time, item.time);
            // Status 200 is a completed withdrawal in grey, 199 a failed one, and any other status
            // shows as in progress. Both of the last two use the base color.
            if (item.status == 200) {
                helper.setTextColor(R.id.item_my_income_flow, ContextCompat.getColor(AppHolder.context, R.color.color_999999));
                helper.setText(R.id.item_my_income_title, R.string.coin_withdraw_suc);
            } else {
                helper.setTextColor(R.id.item_my_income_flow, ContextCompat.getColor(AppHolder.context, R.color.color_base));
                if (item.status == 199) {
                    helper.setText(R.id.item_my_income_title, R.string.coin_withdraw_fail);
                } else {
                    helper.setText(R.id.item_my_income_title, R.string.coin_withdraw_going);
                }
            }
            // Shown as an absolute value with one decimal, for example -5.26 shows as "5.3".
            double amount = item.amount;
            if (amount < 0) {
                amount = -amount;
            }
            helper.setText(R.id.item_my_income_flow, AppHolder.context.getString(R.string.cash_flow_replace,
                    String.format(Locale.CHINA, "%.1f", amount))
            );
        }
    }
}
