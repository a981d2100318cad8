/*
 * Opens the bind-phone screen from the personal information screen, using the tapped view's
 * context and no extras, so no task action is passed.
 */
package settings.account;

import android.content.Intent;
import android.view.View;

import com.talrobex.motion.business.main.settings.BindPhoneActivity;
import com.talrobex.motion.business.main.settings.PersonalInformationActivity;

public final class ProfileEditClickListener implements View.OnClickListener {

    public final PersonalInformationActivity activity;

    public ProfileEditClickListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(view.getContext(), BindPhoneActivity.class));
    }
}
