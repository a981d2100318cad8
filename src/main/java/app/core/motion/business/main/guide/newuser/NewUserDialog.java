package app.core.motion.business.main.guide.newuser;

import android.app.Activity;
import android.app.Dialog;

import com.health.jbym2oju2gh.R;

/**
 * The new-user pop: the money a new user can get, with get, give-up and close buttons.
 */
public class NewUserDialog extends Dialog {
    public NewUserDialog(Activity activity) {
        super(activity, R.style.common_dialog);
        setContentView(R.layout.dialog_new_user);
        setCancelable(false);
    }
}
