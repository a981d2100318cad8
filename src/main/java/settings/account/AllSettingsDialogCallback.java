/*
 * Pairs the settings screen with its sign-out dialog; ExitLoginDialog casts its listener to this
 * type to dismiss itself and update the screen.
 */
package settings.account;

import com.talrobex.motion.business.main.settings.AllSettingsActivity;

public class AllSettingsDialogCallback implements ExitLoginDialog.ExitLoginListener {
    public final AllSettingsActivity activity;
    public final ExitLoginDialog dialog;

    public AllSettingsDialogCallback(AllSettingsActivity activity, ExitLoginDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
