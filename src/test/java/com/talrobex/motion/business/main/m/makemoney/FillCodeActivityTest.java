/*
 * Robolectric tests of entering an invite code against the local BackendServer. A friend's code
 * rewards the new visitor with 500 coins and links inviter and invitee, while an unknown code is
 * refused with a toast and gives nothing.
 */
package com.talrobex.motion.business.main.m.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.health.jbym2oju2gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Visitor;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class FillCodeActivityTest {
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        user = Visitor.create();
    }

    @After
    public void tearDown() {
        Visitor.settle();
    }

    /**
     * Opens the activity, types the code and submits it.
     */
    private FillCodeActivity fill(String code) {
        FillCodeActivity activity = Robolectric.buildActivity(FillCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText(code);
        activity.findViewById(R.id.bt_submit).performClick();
        return activity;
    }

    @Test
    public void aFriendsCodeGivesTheInviteCodeReward() {
        // Another backend user, whose invite code is the one entered.
        BackendServer.User friend = BackendServer.running.newUser(1);
        FillCodeActivity activity = fill(friend.inviteCode);
        Wait.until(() -> user.lubi == 500);
        assertEquals(friend.uid, user.extras.get("inviter"));
        // The inviter's count of invited users becomes 1, and the new visitor stores the inviter's
        // uid.
        assertEquals(1, friend.extras.get("invited"));
        Wait.until(activity::isFinishing);
    }

    @Test
    public void anUnknownCodeIsRefused() {
        FillCodeActivity activity = fill("NOPE");
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the page open so the visitor can try again.
        assertFalse(activity.isFinishing());
        assertEquals(0, user.lubi);
    }
}
