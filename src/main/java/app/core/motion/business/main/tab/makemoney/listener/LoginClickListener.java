/*
 * One listener shared by the sign-in header's views: it calls the login, rule or calendar callback
 * of the adapter's action listener, chosen by the tapped view's id. A view with any other id is
 * ignored.
 */
package app.core.motion.business.main.tab.makemoney.listener;

import android.view.View;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;

/**
 * The sign-in header's shared listener: the login area, the rule icon and the 7-day strip.
 */
public class LoginClickListener implements View.OnClickListener {
    public final MakeMoneyListAdapter adapter;

    public LoginClickListener(MakeMoneyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_login) {
            adapter.actionListener.onLogin();
        } else if (id == R.id.iv_sign_in_rule) {
            adapter.actionListener.onRule();
        } else if (id == R.id.ll_sign_list) {
            adapter.actionListener.onCalendar();
        }
    }
}
