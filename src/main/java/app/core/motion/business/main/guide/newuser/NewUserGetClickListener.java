/*
 * Connects the new-user pop's get button to NewUserGetAction: each tap runs the action, which
 * dismisses the pop itself.
 */
package app.core.motion.business.main.guide.newuser;

import android.view.View;

import app.core.motion.business.main.guide.NewUserGetAction;

public class NewUserGetClickListener implements View.OnClickListener {
    public final NewUserGetAction action;

    public NewUserGetClickListener(NewUserGetAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
