package app.core.common.helper.view;

import app.core.framework.storage.SharedPrefHelper;

public class ViewHelper {
    /** how many times the new-user pop has shown */
    public static int getNewUserPopTimes() {
        return SharedPrefHelper.getInt("sp_new_user_pop_times", 0);
    }
}
