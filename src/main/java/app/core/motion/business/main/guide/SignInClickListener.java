/*
 * Handles a tap on the main sign-in pop. It closes the dialog, logs the click, and then passes the
 * header item it was built with to the main activity's task handler, which carries out the
 * sign-in.
 */
package app.core.motion.business.main.guide;

import android.view.View;

import com.talrobex.motion.business.main.guide.MainGuideManager;

import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import makemoney.signin.SignInDialog;
import stats.Analytics;

/**
 * The sign-in pop's button: signs in through the main screen's task handler.
 */
public class SignInClickListener implements View.OnClickListener {
    public final SignInHeaderItem header;
    public final SignInDialog dialog;

    public SignInClickListener(SignInHeaderItem header, SignInDialog dialog) {
        this.header = header;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the pop is gone before the handler starts the sign-in flow.
        dialog.dismiss();
        Analytics.getInstance().onEvent("guide_main", "sign_in_pop_click");
        MainGuideManager.InstanceHolder.instance.activity.taskEventHandler.handleTaskClick(header);
    }
}
