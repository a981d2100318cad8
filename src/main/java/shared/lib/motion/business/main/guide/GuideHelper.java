package shared.lib.motion.business.main.guide;

import app.core.framework.storage.SharedPrefHelper;

/**
 * Shows one of several guide dialogs of a scene, taking turns: the search starts after the one
 * shown last (kept under lastKey) and shows the first that its limits allow.
 */
public class GuideHelper {

    /** True when a dialog was shown. */
    public static boolean showOneOf(String scene, String lastKey, ExitH5Guide.Item... items) {
        String last = SharedPrefHelper.getString(lastKey, "");
        int start = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].name.equals(last)) {
                start = i + 1;
            }
        }
        for (int n = 0; n < items.length; n++) {
            ExitH5Guide.Item item = items[(start + n) % items.length];
            if (item.canShow(scene)) {
                item.show(scene);
                SharedPrefHelper.putString(lastKey, item.name, null);
                return true;
            }
        }
        return false;
    }
}
