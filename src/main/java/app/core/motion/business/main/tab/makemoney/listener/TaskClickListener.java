/*
 * Forwards a task row button tap to the adapter's action listener, with the row's item taken from
 * the view's tag.
 */
package app.core.motion.business.main.tab.makemoney.listener;

import android.view.View;

import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;

import core.lib.business.module.main.money.task.item.MakeMoneyItem;

/** A task row's button; its tag is the row's item. */
public class TaskClickListener implements View.OnClickListener {
    public final MakeMoneyListAdapter adapter;

    public TaskClickListener(MakeMoneyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A view with no tag, or a tag of another type, calls nothing.
        if (v.getTag() instanceof MakeMoneyItem) {
            adapter.actionListener.onTaskClick((MakeMoneyItem) v.getTag());
        }
    }
}
