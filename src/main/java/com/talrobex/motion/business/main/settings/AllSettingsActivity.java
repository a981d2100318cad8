/*
 * Settings hub. onSafeCreate makes this activity the click listener of each row, and onClick logs
 * an analytics event and opens the matching screen or dialog. The two reminder rows and the
 * sign-out row are shown only for a logged-in user and are GONE otherwise. The update-check row
 * creates an UpdateChecker held in a field on first use, shows its progress dialog and posts its
 * checkRunnable to the main handler with a one-second delay. onDestroy removes that runnable and
 * unregisters the downloader's receiver, so the delayed check does not run after the screen is
 * gone.
 */
package com.talrobex.motion.business.main.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.motion.business.healthy.card.SettingPunchCardActivity;
import com.talrobex.motion.business.settings.WechatLoginActivity;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;

import core.kit.ToastUtils;
import lib.core.framework.thread.MainHandler;
import shared.lib.framework.utils.ClickFilter;
import stats.Analytics;
import app.config.function.update.UpdateChecker;
import app.config.function.update.download.UpdateDownloader;
import app.config.function.dialog.UpdateDialog;
import user.data.UserManager;
import env.app.global.holder.AppHolder;
import settings.account.AllSettingsDialogCallback;
import settings.account.ExitLoginDialog;

public class AllSettingsActivity extends BaseFrameActivity implements View.OnClickListener {

    /**
     * Stays null until the update row is first tapped, then is reused; onDestroy checks for null
     * before cleanup.
     */
    public UpdateChecker updateChecker;
    public View signInReminderView;
    public View checkInReminderView;
    public View signOutView;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        immersive = false;
        context = this;
        setContentView(R.layout.activity_all_settings);
        findViewById(R.id.tv_settings_about_us).setOnClickListener(this);
        checkInReminderView = findViewById(R.id.tv_check_in_reminder_and_notification);
        signInReminderView = findViewById(R.id.tv_sign_in_reminder);
        findViewById(R.id.tv_check_for_updates).setOnClickListener(this);
        findViewById(R.id.tv_account_and_security).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement_and_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_produce_agreement_and_privacy_policy).setOnClickListener(this);
        signOutView = findViewById(R.id.tv_sign_out);
        // Login state is read once at creation, so a login change while the screen is open shows
        // only after it is recreated.
        int visibility = UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE;
        signInReminderView.setVisibility(visibility);
        signInReminderView.setOnClickListener(this);
        checkInReminderView.setVisibility(visibility);
        checkInReminderView.setOnClickListener(this);
        signOutView.setVisibility(visibility);
        signOutView.setOnClickListener(this);

        TextView appVersionView = findViewById(R.id.tv_check_version);
        appVersionView.setText("1.0");
        Analytics.getInstance().logEvent("set", "pageview_set");
    }

    @Override
    public void onClick(View v) {
        // The filter runs before the switch, so a dropped fast tap logs no event either.
        if (ClickFilter.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_settings_about_us:
                Analytics.getInstance().logEvent("set", "click_set_aboutus");
                Intent intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_check_for_updates: {
                Analytics.getInstance().logEvent("set", "click_set_updatecheck");
                // The checker is created before the network check, so it exists even when an
                // offline tap stops at the toast.
                if (null == updateChecker) {
                    updateChecker = new UpdateChecker();
                }
                if (!ToastUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(com.talrobex.function.R.string.network_send_error);
                    break;
                }
                // The context is refreshed on every tap because the progress dialog below is built
                // from updateChecker.context.
                updateChecker.context = context;
                // 防止重复检查
                if (updateChecker.checking.compareAndSet(false, true)) {
                    AsyncTask checkTask = updateChecker.checkTask;
                    // An AsyncTask still held from an earlier check is cancelled with interruption
                    // and cleared before a new check is scheduled.
                    if (checkTask != null) {
                        checkTask.cancel(true);
                        updateChecker.checkTask = null;
                    }
                    // Dialog errors are caught and printed, so the check below is still posted.
                    try {
                        if (updateChecker.progressDialog == null) {
                            updateChecker.progressDialog = new UpdateDialog(updateChecker.context);
                        }
                        String message = AppHolder.context.getResources().getString(com.talrobex.function.R.string.update_checking);
                        updateChecker.progressDialog.messageView.setText(message);
                        updateChecker.progressDialog.show();
                        updateChecker.progressDialog.startLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The check runs on the main thread one second later; onDestroy removes the
                    // same runnable.
                    MainHandler.handler.postDelayed(updateChecker.checkRunnable, 1000L);
                }
                break;
            }
            case R.id.tv_account_and_security:
                Analytics.getInstance().logEvent("set", "click_set_account");
                Intent toAccount = new Intent(this.context, AccountAndSecurityActivity.class);
                startActivity(toAccount);
                break;
            case R.id.tv_sign_in_reminder:
                Analytics.getInstance().logEvent("set", "click_set_sighinremind");
                // Both reminder rows open SettingPunchCardActivity and differ only in the int
                // passed to createIntent.
                startActivity(SettingPunchCardActivity.createIntent(context, 2));
                break;
            case R.id.tv_check_in_reminder_and_notification:
                Analytics.getInstance().logEvent("set", "click_set_clockremind");
                startActivity(SettingPunchCardActivity.createIntent(context, 3));
                break;
            case R.id.tv_sign_out: //退出登录
                ExitLoginDialog dialog = new ExitLoginDialog(context);
                // The listener is set before show(), so it is in place for the first button press.
                dialog.listener = new AllSettingsDialogCallback(this, dialog);
                dialog.show();
                break;
            case R.id.tv_user_agreement_and_privacy_policy:
                Analytics.getInstance().logEvent("set", "click_set_privacy");
                // Both agreement rows log the same event name and differ only in which
                // WechatLoginActivity URL they open.
                startActivity(TalrobexBrowserActivity.createIntent(WechatLoginActivity.userPolicyUrl));
                break;
            case R.id.tv_produce_agreement_and_privacy_policy:
                Analytics.getInstance().logEvent("set", "click_set_privacy");
                startActivity(TalrobexBrowserActivity.createIntent(WechatLoginActivity.privacyPolicyUrl));
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != updateChecker) {
            UpdateDownloader downloader = updateChecker.downloader;
            if (downloader != null) {
                // Unregistered from the application context whenever the checker holds a
                // downloader.
                AppHolder.context.unregisterReceiver(downloader.receiver);
            }
            MainHandler.handler.removeCallbacks(updateChecker.checkRunnable);
        }
    }
}
