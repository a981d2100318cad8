package user.data;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import app.core.framework.storage.SharedPrefHelper;

/**
 * The current user, kept in preferences. Every install first gets a visitor account (uid type 0)
 * from the backend; signing in with WeChat (type 1) makes it a logged-in user. uid "0" means no
 * account yet.
 */
public class UserManager {
    public static UserManager instance;

    public String uid = "0";
    public int uidType;
    public String nickname;
    public String avatarUrl;
    public String phone;
    public String invitationCode;
    /** set to this manager whenever the user changes */
    public final MutableLiveData<UserManager> userLiveData = new MutableLiveData<>();

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            instance.load();
        }
        return instance;
    }

    public void load() {
        uid = SharedPrefHelper.getString("sp_user_id", "0");
        uidType = SharedPrefHelper.getInt("sp_user_type", 0);
        nickname = SharedPrefHelper.getString("sp_user_nickname");
        avatarUrl = SharedPrefHelper.getString("sp_user_head");
        phone = SharedPrefHelper.getString("sp_user_phone");
        invitationCode = SharedPrefHelper.getString("sp_user_invite_code");
    }

    public boolean hasUid() {
        return uid != null && !uid.isEmpty() && !"0".equals(uid);
    }

    public boolean isLogin() {
        return hasUid() && uidType != 0;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isWechatLogin() {
        return isLogin() && uidType == 1;
    }

    public CharSequence getInvitationCode() {
        return invitationCode == null ? "" : invitationCode;
    }

    /**
     * Takes the user the backend sent, and saves it. A visitor is also kept apart, so that signing
     * out can return to it.
     */
    public void parse(JSONObject json) {
        uid = json.optString("uid", "0");
        uidType = json.optInt("uid_type");
        nickname = json.optString("nickname", null);
        avatarUrl = json.optString("avatar", null);
        phone = json.optString("phone", null);
        invitationCode = json.optString("invite_code", null);
        if (uidType == 0 && hasUid()) {
            SharedPrefHelper.putString("sp_user_visitor_info", json.toString(), null);
        }
        save();
    }

    public void save() {
        SharedPrefHelper.getPrefs(null).edit()
                .putString("sp_user_id", uid)
                .putInt("sp_user_type", uidType)
                .putString("sp_user_nickname", nickname)
                .putString("sp_user_head", avatarUrl)
                .putString("sp_user_phone", phone)
                .putString("sp_user_invite_code", invitationCode)
                .apply();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            userLiveData.setValue(this);
        } else {
            userLiveData.postValue(this);
        }
    }
}
