/*
 * Sends a click to the withdraw screen, unless the login check sends the user to log in instead.
 */
package core.app.sport.module.page.homepage;

import android.content.Intent;
import android.view.View;

import com.talrobex.motion.business.main.home.HomeFragment;
import com.talrobex.motion.business.main.m.makemoney.CashWithdrawActivity;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

/** Opens the withdraw screen, or the login first for a visitor. */
public class WithdrawClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public WithdrawClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A true result means the login was opened, so the withdraw screen is not started.
        if (TaskEventHandler.checkLoginOrRedirect(v.getContext())) {
            return;
        }
        // Starts the screen from the clicked view's context, so it needs no activity of its own.
        v.getContext().startActivity(new Intent(v.getContext(), CashWithdrawActivity.class));
    }
}
