/*
 * Builds the consent dialog from a PrivacyDialogConfig.Builder: icon, title, a tip text with
 * colored links, and one inflated row per permission group. It can't be cancelled with back or an
 * outside tap, so the user must press one of the two buttons, each of which dismisses the dialog
 * before running the config's listener for it.
 */
package com.talrobex.function.splash;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.health.jbym2oju2gh.R;

import lib.app.function.privacy.PrivacyDialogConfig;
import lib.app.function.privacy.PrivacyGroup;

/**
 * The privacy terms the splash page asks the user to agree to, with what each permission is for.
 * Agree goes on; exit closes the app.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(BaseSplashActivity activity, final PrivacyDialogConfig.Builder config) {
        super(activity, R.style.common_dialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        ((ImageView) findViewById(R.id.privacy_icon)).setImageResource(config.iconRes);
        ((TextView) findViewById(R.id.privacy_title)).setText(config.titleRes);
        TextView tip = findViewById(R.id.privacy_tip);
        tip.setText(config.tipRes);
        tip.setLinkTextColor(ContextCompat.getColor(activity, config.linkColorRes));
        LinearLayout groups = findViewById(R.id.privacy_groups);
        for (PrivacyGroup group : config.groups) {
            // Each row is inflated with the container as parent to get its layout params but
            // attached by addView, one per group in config order.
            View item = LayoutInflater.from(activity).inflate(R.layout.item_privacy_group, groups, false);
            ((ImageView) item.findViewById(R.id.privacy_group_icon)).setImageResource(group.iconRes);
            ((TextView) item.findViewById(R.id.privacy_group_title)).setText(group.titleRes);
            ((TextView) item.findViewById(R.id.privacy_group_des)).setText(group.desRes);
            groups.addView(item);
        }
        TextView agree = findViewById(R.id.privacy_agree);
        // The agree button's background is tinted with the configured color rather than replaced.
        agree.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, config.buttonColorRes)));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before the listener carries the launch
                // flow on.
                dismiss();
                config.agreeListener.run();
            }
        });
        findViewById(R.id.privacy_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                config.exitListener.run();
            }
        });
    }
}
