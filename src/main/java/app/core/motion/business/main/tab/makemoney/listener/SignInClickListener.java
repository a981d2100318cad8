/*
 * Forwards a tap on the sign button to the adapter's action listener as onSignIn, reading that
 * listener at tap time.
 */
package app.core.motion.business.main.tab.makemoney.listener;

import android.view.View;

import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;

/** The sign button before today's sign-in. */
public class SignInClickListener implements View.OnClickListener {
    public final MakeMoneyListAdapter adapter;

    public SignInClickListener(MakeMoneyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onSignIn();
    }
}
