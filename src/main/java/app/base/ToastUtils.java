package app.base;

import app.core.framework.storage.SharedPrefHelper;

/**
 * The user-quality flag the ad layer filters on.
 */
public class ToastUtils {
    public static final String KEY_TRASH_USER = "is_trash_user";

    /** True once the account was stored as invalid traffic; such users are served no ads. */
    public static boolean isTrashUser() {
        return SharedPrefHelper.getBoolean(KEY_TRASH_USER, false);
    }
}
