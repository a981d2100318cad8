/*
 * Reacts to a tap on one cell of the home tool grid. It looks up the tapped TaskItem by the index
 * bound with the cell and prefers the CoinStore's entry for the same taskId. It passes the result
 * to the adapter's task handler.
 */
package com.app.sport.business.main.home;

import android.view.View;

import com.talrobex.motion.business.main.home.HomeToolAdapter;

import java.util.List;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import makemoney.taskflow.CoinStore;

/** A tool of the grid is a task: the task handler runs it, with the store's latest state of it. */
public class ToolClickListener implements View.OnClickListener {
    public final HomeToolAdapter adapter;
    public final HomeToolAdapter.ViewHolder holder;
    public final int index;
    public final List<TaskItem> data;

    public ToolClickListener(HomeToolAdapter adapter, HomeToolAdapter.ViewHolder holder, int index, List<TaskItem> data) {
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // index was fixed when the cell was bound, so it must still be inside data when the tap
        // arrives.
        TaskItem tool = data.get(index);
        // When the store has no entry for this taskId, the grid's own TaskItem is used as it is.
        MakeMoneyItem item = CoinStore.instance.items.get(tool.taskId);
        // With no handler set on the adapter, the tap does nothing.
        if (adapter.taskEventHandler != null) {
            adapter.taskEventHandler.handleTaskClick(item != null ? item : tool);
        }
    }
}
