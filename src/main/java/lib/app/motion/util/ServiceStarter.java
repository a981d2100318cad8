package lib.app.motion.util;

import android.content.Intent;

import env.app.global.holder.AppHolder;
import lib.app.framework.utils.log.AppLogger;

public class ServiceStarter {
    /** Starts a service; a start the system refuses is only logged. */
    public static void start(Intent intent) {
        try {
            AppHolder.context.startService(intent);
        } catch (RuntimeException e) {
            AppLogger.error("ServiceStarter", e);
        }
    }
}
