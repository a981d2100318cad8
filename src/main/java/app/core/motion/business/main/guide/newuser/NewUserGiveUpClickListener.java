/*
 * Connects the new-user pop's give-up or close button: it dismisses the dialog and then runs the
 * give-up action, which marks the pop done and moves on to the main pops.
 */
package app.core.motion.business.main.guide.newuser;

import android.view.View;

import app.core.motion.business.main.guide.NewUserGiveUpAction;

public class NewUserGiveUpClickListener implements View.OnClickListener {
    public final NewUserDialog dialog;
    public final NewUserGiveUpAction action;

    public NewUserGiveUpClickListener(NewUserDialog dialog, NewUserGiveUpAction action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        action.run();
    }
}
