/*
 * Profile screen. onSafeCreate binds the avatar, name, invitation-code and phone views and
 * attaches a ProfileEditClickListener to the phone row. onResume fills all four from UserManager,
 * so changes made on another screen show when the user returns.
 */
package com.talrobex.motion.business.main.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;

import app.config.framework.image.loader.ImageLoader;
import settings.account.ProfileEditClickListener;
import user.data.UserManager;

public class PersonalInformationActivity extends BaseFrameActivity {
    public ImageView avatarView;
    public TextView accountNameView;
    public TextView invitationCodeView;
    public TextView phoneView;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        immersive = false;
        context = this;
        setContentView(R.layout.activity_personal_information);
        avatarView = findViewById(R.id.iv_person_info_avatar);
        accountNameView = findViewById(R.id.tv_person_info_account_name);
        invitationCodeView = findViewById(R.id.tv_person_info_invitation_code);
        phoneView = findViewById(R.id.tv_phone_number);
        findViewById(R.id.info_phone_lay).setOnClickListener(new ProfileEditClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        UserManager userManager = UserManager.getInstance();
        // The default avatar serves as both placeholder and error image, so a failed load still
        // shows it.
        ImageLoader.Builder builder = new ImageLoader.Builder(this);
        builder.url = userManager.avatarUrl;
        builder.placeholderResId = R.drawable.user_avatar_default;
        builder.errorResId = R.drawable.user_avatar_default;
        builder.scaleType = 2;
        builder.into(avatarView);


        accountNameView.setText(userManager.nickname);
        invitationCodeView.setText(userManager.getInvitationCode());
        // TextUtils.isEmpty covers null as well as empty. Either case shows the phone_unbine
        // string in color_999999, and otherwise the number shows in color_333333.
        if (TextUtils.isEmpty(userManager.phone)) {
            phoneView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            phoneView.setText(R.string.phone_unbine);
        } else {
            phoneView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            phoneView.setText(userManager.phone);
        }
    }
}
