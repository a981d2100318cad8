package lib.core.framework.router;

import android.content.Context;
import android.content.Intent;

import env.app.global.holder.AppHolder;

/**
 * Opens a stack of the app's screens from outside any screen. With none given, the app is opened
 * as from the launcher.
 */
public class ActivityRouter {
    public static void launch(Class<?>[] activities) {
        Context context = AppHolder.context;
        if (activities == null || activities.length == 0) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        Intent[] intents = new Intent[activities.length];
        for (int i = 0; i < activities.length; i++) {
            intents[i] = new Intent(context, activities[i]);
        }
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivities(intents);
    }
}
