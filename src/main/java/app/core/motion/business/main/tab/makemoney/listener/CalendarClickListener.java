/*
 * Forwards a tap on the sign button to the adapter's action listener as onCalendar. The listener
 * is read at tap time, so it may be set after this is made.
 */
package app.core.motion.business.main.tab.makemoney.listener;

import android.view.View;

import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;

/** The sign button that opens the sign-in calendar. */
public class CalendarClickListener implements View.OnClickListener {
    public final MakeMoneyListAdapter adapter;

    public CalendarClickListener(MakeMoneyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onCalendar();
    }
}
