/*
 * Keeps the make-money list in step with the shared CoinStore. A new list replaces the adapter
 * data with a copy, a coin change rebinds the sign-in header, and a changed task state asks the
 * store to refresh. While the view exists, the fragment listens to the store's countdown timer and
 * rebinds rows whose countdown runs or has just ended. Adapter actions go to the TaskEventHandler
 * of the hosting MainActivity and are dropped under any other host.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import core.app.sport.module.page.earn.task.model.TaskState;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import makemoney.model.CoinSummary;
import makemoney.taskflow.CoinStore;
import makemoney.taskflow.CountdownTimer;

/**
 * The make-money tab (MainActivity's page 1): the sign-in header and the task list from the
 * store, kept up to date as the store changes. Its actions go to the main screen's
 * TaskEventHandler.
 */
public class MakeMoneyFragment extends BaseFragment implements MakeMoneyListAdapter.ActionListener,
        CountdownTimer.TickListener {
    public static final String RULE_URL = "http://api.example/cms/health/page/qdgz_jbym.html";

    public RecyclerView listView;
    public MakeMoneyListAdapter adapter;
    /** the task rows whose countdown ran at the last tick */
    public final Set<TaskItem> counting = new HashSet<>();
    /** the last rewarded task when the page opened, so only a new reward reloads the list */
    public TaskState startState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_make_money, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.make_money_list);
        adapter = new MakeMoneyListAdapter(getActivity(), new ArrayList<MakeMoneyItem>());
        adapter.actionListener = this;
        adapter.attachTo(listView);
        final CoinStore store = CoinStore.instance;
        store.listLiveData.observe(getViewLifecycleOwner(), new Observer<List<MakeMoneyItem>>() {
            @Override
            public void onChanged(List<MakeMoneyItem> items) {
                // Hands the adapter its own copy, so later changes to the store's list do not
                // alter the adapter's data behind its back.
                adapter.setNewData(new ArrayList<>(items));
            }
        });
        store.coinLiveData.observe(getViewLifecycleOwner(), new Observer<CoinSummary>() {
            @Override
            public void onChanged(CoinSummary summary) {
                notifyHeader();
            }
        });
        // A reward changes the task's times and countdown, whichever screen claimed it.
        startState = store.taskState.getValue();
        store.taskState.observe(getViewLifecycleOwner(), new Observer<TaskState>() {
            @Override
            public void onChanged(TaskState state) {
                // LiveData replays its current value when the observer becomes active; because
                // startState holds that same object, the replay does not trigger a refresh, and
                // only a later, different state does.
                if (state != startState) {
                    store.refresh(true, true);
                }
            }
        });
        // Removed again in onDestroyView, so the timer never calls a fragment whose views are
        // gone.
        store.countdownTimer.tickListeners.add(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time this page is resumed, with the same arguments as the main screen's
        // first refresh.
        CoinStore.instance.refresh(false, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CoinStore.instance.countdownTimer.tickListeners.remove(this);
    }

    /** Rebinds the sign-in header, whose coin count changed. */
    public void notifyHeader() {
        // Scans every row because the header's position is not fixed.
        for (int i = 0; i < adapter.data.size(); i++) {
            if (adapter.data.get(i) instanceof SignInHeaderItem) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /** Rebinds the task rows whose countdown runs, or has just ended. */
    public void notifyCountdowns() {
        for (int i = 0; i < adapter.data.size(); i++) {
            Object item = adapter.data.get(i);
            // remove runs only when the countdown is 0 or less. Example: a row at 5 is added and
            // rebound on each tick; when it reaches 0 it is removed and rebound once more; on
            // later ticks it is neither counting nor in the set, so it is skipped.
            if (item instanceof TaskItem && (((TaskItem) item).countdown > 0 || counting.remove(item))) {
                if (((TaskItem) item).countdown > 0) {
                    counting.add((TaskItem) item);
                }
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onTick() {
        // The store counts down on the same tick; the rows are rebound after it has.
        listView.post(new Runnable() {
            @Override
            public void run() {
                notifyCountdowns();
            }
        });
    }

    @Nullable
    public TaskEventHandler handler() {
        // Null when the host is not a MainActivity, including when the fragment is detached and
        // getActivity returns null.
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).taskEventHandler : null;
    }

    @Override
    public void onLogin() {
        if (!TaskEventHandler.checkLoginOrRedirect(requireContext())) {
            // Logged in, the header's coin count opens the coin flow.
            startActivity(MyIncomeFlowActivity.createIntent(requireContext(), 0));
        }
    }

    @Override
    public void onSignIn() {
        TaskEventHandler handler = handler();
        if (handler != null) {
            // Looks up the sign-in task in the store's task map by the key "sign_in"; a missing
            // entry passes null to the handler.
            handler.handleTaskClick(CoinStore.instance.tasks.get("sign_in"));
        }
    }

    @Override
    public void onDoubleSign() {
        TaskEventHandler handler = handler();
        if (handler != null) {
            handler.watchCheckInVideo();
        }
    }

    @Override
    public void onTaskClick(MakeMoneyItem makeMoneyItem) {
        TaskEventHandler handler = handler();
        if (handler != null) {
            handler.handleTaskClick(makeMoneyItem);
        }
    }

    @Override
    public void onCalendar() {
        startActivity(new Intent(requireContext(), SignInCalenderActivity.class));
    }

    @Override
    public void onRule() {
        startActivity(TalrobexBrowserActivity.createIntent(RULE_URL));
    }
}
