package com.talrobex.motion.business.main.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.Accounts;
import user.data.UserManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    @Test
    public void showsTheUserAndOpensPhoneBinding() throws Exception {
        UserManager user = Accounts.newVisitor();
        ActivityController<PersonalInformationActivity> controller =
                Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        PersonalInformationActivity activity = controller.get();
        assertEquals("I" + user.uid, activity.invitationCodeView.getText().toString());
        assertEquals(activity.getString(R.string.phone_unbine), activity.phoneView.getText().toString());

        activity.findViewById(R.id.info_phone_lay).performClick();
        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back from binding, the number shows
        user.phone = "13800000003";
        // A pause and resume is enough for the new number to show, which the assertion below
        // relies on.
        controller.pause().resume();
        assertEquals("13800000003", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
    }
}
