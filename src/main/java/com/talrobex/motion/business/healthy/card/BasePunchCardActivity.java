package com.talrobex.motion.business.healthy.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;

import java.util.List;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import core.app.sport.module.page.earn.task.model.TaskState;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import makemoney.taskflow.CoinStore;

/**
 * A punch-card screen: the day's punches of its task, and the button that punches, which claims
 * the task's reward from the backend. The reward comes back through the store's task listener;
 * the screen closes once its task was rewarded, so the reward dialog shows on the task list.
 */
public abstract class BasePunchCardActivity extends BaseFrameActivity implements View.OnClickListener {
    public TextView timesView;
    public TextView rewardView;
    public View punchButton;
    /** the last rewarded task when the screen opened, so only a new reward closes it */
    public TaskState startState;

    public abstract String taskId();

    public abstract int titleRes();

    /** the coins shown for a punch */
    public String reward(TaskItem task) {
        return task.reward;
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_punch_card);
        NaviBar naviBar = findViewById(R.id.navi_bar);
        naviBar.titleView.setText(titleRes());
        naviBar.setListener(new NaviBar.Listener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        timesView = findViewById(R.id.tv_punch_times);
        rewardView = findViewById(R.id.tv_punch_reward);
        punchButton = findViewById(R.id.bt_punch);
        punchButton.setOnClickListener(this);
        CoinStore store = CoinStore.instance;
        startState = store.taskState.getValue();
        store.listLiveData.observe(this, new Observer<List<MakeMoneyItem>>() {
            @Override
            public void onChanged(List<MakeMoneyItem> items) {
                bind();
            }
        });
        store.taskState.observe(this, new Observer<TaskState>() {
            @Override
            public void onChanged(TaskState state) {
                if (state != startState && state != null && taskId().equals(state.currentTask)) {
                    finish();
                }
            }
        });
        bind();
    }

    public void bind() {
        MakeMoneyItem item = CoinStore.instance.tasks.get(taskId());
        TaskItem task = item instanceof TaskItem ? (TaskItem) item : null;
        if (task == null) {
            punchButton.setEnabled(false);
            return;
        }
        timesView.setText(getString(R.string.punch_card_times, task.doneTimes, task.totalTimes));
        rewardView.setText(getString(R.string.mm_gold, reward(task)));
        punchButton.setEnabled(task.isAvailable());
    }

    @Override
    public void onClick(View v) {
        punchButton.setEnabled(false);
        CoinStore.instance.requestTask(taskId(), null);
    }
}
