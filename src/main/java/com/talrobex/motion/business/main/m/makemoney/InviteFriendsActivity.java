/*
 * Shows the user's invitation code from UserManager inside a formatted string resource. Tapping
 * copy puts the bare code on the system clipboard under the label "invite_code" and confirms it
 * with a toast.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;

import core.kit.ToastUtils;
import user.data.UserManager;

/**
 * Shows the user's invite code and copies it to share; a friend who fills it in makes the
 * "yaoqinghaoyou" task claimable.
 */
public class InviteFriendsActivity extends BaseFrameActivity {

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_friends);
        NaviBar naviBar = findViewById(R.id.navi_bar);
        naviBar.setListener(new NaviBar.Listener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        // Read once at creation; the copy button copies this captured value, not a code that
        // changes later.
        final CharSequence code = UserManager.getInstance().getInvitationCode();
        TextView codeView = findViewById(R.id.tv_invite_code);
        // The code fills the format argument of the string resource, while the clipboard receives
        // only the code itself.
        codeView.setText(getString(R.string.invite_friends_code, code));
        findViewById(R.id.bt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", code));
                ToastUtils.showToast(R.string.invite_friends_copied);
            }
        });
    }
}
