/*
 * Shows a paged list of FlowRecord rows in a RecyclerView, with a HintView covering the loading,
 * empty and network-error states. An integer read from the "errno" argument picks both the key
 * handed to FlowRepository and the string set MyFlowAdapter uses for amounts. onViewCreated wires
 * the adapter, its load-more row and the repository listener, then starts the first load. onLoaded
 * and onFailed update the adapter and the hint from the page number and from whether any rows
 * remain. The repository is created in onViewCreated and released in onDestroyView.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.framework.view.HintView;

import app.core.base.ui.util.UiUtils;
import app.core.motion.business.main.tab.makemoney.LoadMoreListener;
import app.core.motion.business.main.tab.makemoney.RetryListener;
import makemoney.taskflow.FlowPresenter;
import makemoney.taskflow.FlowRepository;
import app.core.motion.business.main.tab.makemoney.model.FlowRecord;
import app.lib.core.common.util.CommonUtils;
import env.app.global.holder.AppHolder;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeFlowFragment extends BaseFragment {

    public MyFlowAdapter flowAdapter;
    public RecyclerView incomeList;
    public FlowRepository flowPresenter;
    public HintView hintView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_income, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release() relies on onViewCreated having run, since flowPresenter is only assigned
        // there.
        flowPresenter.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument bundle and a missing "errno" key both give mode 0, which selects the
        // first repository key and the gold strings.
        int mode = getArguments() == null ? 0 : getArguments().getInt("errno", 0);
        flowPresenter = new FlowRepository(mode == 0 ? "lubiLiushui" : "qianbaoLiushui");
        incomeList = view.findViewById(R.id.my_income_list);
        hintView = view.findViewById(R.id.hint_view);
        UiUtils.initHintView(hintView);
        hintView.setErrorListener(new RetryListener(this));
        // The list starts behind the loading state, and onLoaded or onFailed replace that state
        // once the first result arrives.
        hintView.showState(HintView.State.LOADING, "", "");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        incomeList.setLayoutManager(manager);
        // The same mode becomes the adapter mode, so 0 shows gold strings and any other value
        // shows cash strings.
        flowAdapter = new MyFlowAdapter(mode, new ArrayList<FlowRecord>());
        flowAdapter.attachTo(incomeList);
        // enable load more and show or remove the load more item accordingly
        int oldLoadMoreCount = flowAdapter.getLoadMoreViewCount();
        flowAdapter.loadMoreEnable = true;
        int newLoadMoreCount = flowAdapter.getLoadMoreViewCount();
        // Only two transitions notify. A change from 1 to 0 removes the load-more row; any other
        // value moving to 1 resets its status and inserts. Unchanged values notify nothing.
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                flowAdapter.notifyItemRemoved(flowAdapter.getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            flowAdapter.loadMoreView.status = 1;
            flowAdapter.notifyItemInserted(flowAdapter.getLoadMoreViewPosition());
        }
        // attach the load more listener
        flowAdapter.loadMoreListener = new LoadMoreListener(this);
        // These flags are set directly after the listener, so the adapter starts with further
        // pages allowed and no load marked as in progress.
        flowAdapter.nextLoadEnable = true;
        flowAdapter.loadMoreEnable = true;
        flowAdapter.loading = false;
        // recyclerView is only filled when empty, so an existing attachment is kept.
        if (flowAdapter.recyclerView == null) {
            flowAdapter.recyclerView = incomeList;
        }
        flowPresenter.listener = new FlowPresenter.FlowListener<FlowRecord>() {
            @Override
            public void onLoaded(List<FlowRecord> data, int page, boolean hasMore) {
                // Both callbacks return early once the fragment is detached, so a result arriving
                // after that leaves the views untouched.
                if (isDetached()) return;
                // A page of 1 takes its own path. There, empty data leaves the adapter
                // unchanged; for other values empty data calls setEnableLoadMore(false).
                if (page == 1) {
                    if (!CommonUtils.isEmpty(data)) {
                        // setNewData replaces the list, so a non-empty first page discards rows
                        // from earlier pages; later pages append instead.
                        flowAdapter.setNewData(data);
                    }
                } else {
                    if (CommonUtils.isEmpty(data)) {
                        flowAdapter.setEnableLoadMore(false);
                    } else {
                        flowAdapter.loadMoreComplete();
                        flowAdapter.addData(data);
                    }
                }
                // This runs after either branch, so setEnableLoadMore(true) always follows the data
                // update.
                if (hasMore) {
                    flowAdapter.setEnableLoadMore(true);
                }
                // The hint follows the adapter's final data, not this page alone. If page 1
                // returns nothing into an empty adapter, the NO_DATA state shows with the empty
                // image. The same empty page over rows already shown hides the hint.
                if (flowAdapter.data.isEmpty()) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setErrorImageResourceId(R.drawable.hint_empty_m);
                    hintView.showState(HintView.State.NO_DATA, "", "");

                } else {
                    hintView.showState(HintView.State.HINDDEN, "", "");
                }
            }

            @Override
            public void onFailed(int page) {
                if (isDetached()) return;
                // It mirrors onLoaded: loadMoreFail() is skipped only when page is 1.
                if (1 != page) {
                    flowAdapter.loadMoreFail();
                }
                // As in onLoaded, a failure with rows already shown hides the hint and keeps the
                // rows; only an empty adapter shows the network error.
                if (flowAdapter.data.isEmpty()) {
                    UiUtils.showNetworkError(hintView);
                } else {
                    hintView.showState(HintView.State.HINDDEN, "", "");
                }
            }
        };
        // The listener is assigned before load() so results reach the adapter and the hint view.
        flowPresenter.load();

    }

    /**
     * Renders each FlowRecord with one row layout. mode is fixed at construction and picks which
     * pair of format strings the amount uses.
     */
    public static class MyFlowAdapter extends BaseMultiItemQuickAdapter {

        public int mode;
        private static final int normal = 0;

        public MyFlowAdapter(int mode, List data) {
            super(data);
            this.mode = mode;
            addItemType(normal, R.layout.item_my_income_flow);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item, int position) {
            FlowRecord flowRecord = (FlowRecord) item;
            bindItem(helper, flowRecord);
        }

        public void bindItem(BaseViewHolder holder, FlowRecord flowRecord) {
            holder.setText(R.id.item_my_income_title, flowRecord.title);
            holder.setText(R.id.item_my_income_time, flowRecord.time);
            // An amount that does not parse, including null, leaves earn at 0 and is shown as a
            // non-positive entry.
            double earn = 0;
            try {
                earn = Double.parseDouble(flowRecord.amount);
            } catch (Exception e) {
            }
            int incomeTextId;
            // Example: in mode 0, amount "12.5" gives earn 12.5, gold_flow_replace_a and
            // color_base. Amount "-3" or "abc" gives gold_flow_replace_r and the other color.
            if (mode == 0) {
                incomeTextId = earn > 0 ? R.string.gold_flow_replace_a : R.string.gold_flow_replace_r;
            } else {
                incomeTextId = earn > 0 ? R.string.cash_flow_replace_a : R.string.cash_flow_replace_r;
            }
            if (earn > 0) {
                holder.setTextColor(R.id.item_my_income_flow, ContextCompat.getColor(AppHolder.context, R.color.color_base));
            } else {
                holder.setTextColor(R.id.item_my_income_flow, ContextCompat.getColor(AppHolder.context, R.color.privacy_1BC532));
            }
            // The text is built from the raw amount string, not the parsed value, so "12.50" is
            // shown exactly as written.
            holder.setText(R.id.item_my_income_flow, AppHolder.context.getString(incomeTextId, flowRecord.amount));
        }
    }

}
