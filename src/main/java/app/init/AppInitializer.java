package app.init;

import android.app.Application;

import lib.app.motion.business.service.AppServiceStarter;
import user.data.UserManager;

/**
 * What starts once the user has agreed to the privacy terms.
 */
public class AppInitializer {
    public static Application application;

    /** Loads the stored user for the main process. */
    public static void initMainProcess(Application app) {
        application = app;
        UserManager.getInstance();
    }

    /** Starts what runs with the app: step counter, ongoing notification, lock screen. */
    public static void initProcessServices() {
        AppServiceStarter.start(application);
    }
}
