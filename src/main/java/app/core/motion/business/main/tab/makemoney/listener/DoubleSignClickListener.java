package app.core.motion.business.main.tab.makemoney.listener;

import android.view.View;

import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;

/** The sign button that doubles today's sign-in reward through a video. */
public class DoubleSignClickListener implements View.OnClickListener {
    public final MakeMoneyListAdapter adapter;

    public DoubleSignClickListener(MakeMoneyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onDoubleSign();
    }
}
