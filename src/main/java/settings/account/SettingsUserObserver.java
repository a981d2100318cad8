/*
 * Forwards each change of the shared user object to the settings fragment, which rereads the user
 * itself; the passed value is not used.
 */
package settings.account;

import androidx.lifecycle.Observer;

import com.talrobex.motion.business.main.settings.SettingsFragment;

import user.data.UserManager;

public final class SettingsUserObserver implements Observer<UserManager> {

    public final SettingsFragment fragment;

    public SettingsUserObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(UserManager user) {
        fragment.onUserChanged();
    }
}
