package core.lib.base.helper.view;

import user.data.UserManager;

/**
 * The task gate of the make-money tab.
 */
public class ViewHelper {

    /**
     * True while the app has no account at all, not even the visitor one: a task cannot be
     * claimed then, so the user is sent to log in.
     */
    public static boolean hasNoAccount() {
        return !UserManager.getInstance().hasUid();
    }
}
