/*
 * Sign-out confirmation. Cancel logs the refusal and dismisses; OK dismisses, clears the signed-in
 * user from memory and preferences, falls back to a stored visitor account when one parses, sends
 * a user refresh request, hides the account views on the settings screen, removes the push alias
 * of the old user id and closes that screen. Both buttons act only when a listener is set, and
 * that listener must be an AllSettingsDialogCallback; with none, a tap does nothing, not even
 * dismiss.
 */
package settings.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.health.jbym2oju2gh.R;
import com.umeng.message.PushAgent;

import env.app.global.holder.AppHolder;
import core.kit.ToastUtils;
import framework.dialog.BaseDialog;
import lib.app.framework.utils.log.AppLogger;
import lib.core.framework.net.request.StatReporter;
import lib.app.framework.prefs.PrefsHelper;
import push.AliasCallback;
import stats.Analytics;
import user.api.ServerConfig;
import user.data.UserManager;
import user.data.UserRefreshRequest;
import util.DisplayUtils;

import org.json.JSONObject;

/**
 * Resource ids are used as switch cases below, which that lint check flags.
 */
@SuppressLint("NonConstantResourceId")
public class ExitLoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set by the caller after construction and cast to AllSettingsDialogCallback in onClick.
     */
    public ExitLoginListener listener;

    /**
     * Declares no methods; it only marks the listener type.
     */
    public interface ExitLoginListener {
    }

    public ExitLoginDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_exit_login);
        Window window = getWindow();
        if (null != window) {
            // Ten percent of screen width on each side: on a 1080px-wide screen that is 108px,
            // leaving 864px for the dialog.
            int margin = (int) (DisplayUtils.getScreenWidth(AppHolder.context) * .2 / 2);
            window.getDecorView().setPadding(margin, 0, margin, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width matches the parent so the decor padding alone sets the side margins.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // Replaces the style's window animation so the dialog appears and leaves without one.
            window.setWindowAnimations(R.style.NoAnimationDialog);
        }
        findViewById(R.id.tv_exit_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_exit_dialog_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_dialog_cancel:
                if (null != listener) {
                    AllSettingsDialogCallback callback = (AllSettingsDialogCallback) listener;
                    Analytics.getInstance().onEvent("set", "click_set_logout_fail");
                    callback.dialog.dismiss();
                }
                break;
            case R.id.tv_exit_dialog_ok:
                if (null != listener) {
                    AllSettingsDialogCallback callback = (AllSettingsDialogCallback) listener;
                    callback.dialog.dismiss();
                    UserManager user = UserManager.getInstance();
                    // userId is read before the reset and visitor restore, so the alias deleted
                    // below is the one of the account signing out.
                    String userId = String.valueOf(UserManager.getInstance().uid);
                    // Reset in memory here and in preferences next; if no visitor account is
                    // stored, uid stays "0".
                    user.uid = "0";
                    user.avatarUrl = null;
                    user.nickname = null;
                    String[] keys = {"sp_user_id", "sp_user_head", "sp_user_nickname"};
                    SharedPreferences.Editor editor = PrefsHelper.getPrefs(null).edit();
                    for (String key : keys) {
                        editor.remove(key);
                    }
                    editor.apply();
                    // fall back to the stored visitor account
                    String visitorInfo = PrefsHelper.getString("sp_user_visitor_info", "");
                    // A missing or unparsable visitor entry leaves the reset user as is; parse
                    // errors are only printed.
                    if (!TextUtils.isEmpty(visitorInfo)) {
                        JSONObject json;
                        try {
                            json = new JSONObject(visitorInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            json = null;
                        }
                        if (json != null) {
                            UserManager.getInstance().parse(json);
                        }
                    }
                    // Sent after the local reset and the visitor restore.
                    StatReporter.send(null, ServerConfig.apiUrl, new UserRefreshRequest());
                    ToastUtils.showResToast(R.string.logout_ok);
                    Analytics.getInstance().onEvent("set", "click_set_logout_success");
                    // Hides the three account views before the settings screen finishes.
                    callback.activity.signOutView.setVisibility(View.GONE);
                    callback.activity.signInReminderView.setVisibility(View.GONE);
                    callback.activity.checkInReminderView.setVisibility(View.GONE);
                    AppLogger.e("UmengPush", "delete alias: " + userId + ", type: alias_type_uid");
                    // Removes the uid alias of the account that just signed out.
                    PushAgent.getInstance(AppHolder.context).deleteAlias(userId, "alias_type_uid", new AliasCallback());
                    callback.activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
