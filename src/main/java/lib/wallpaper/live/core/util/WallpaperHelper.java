/*
 * Checks whether the device allows wallpapers and opens the system live-wallpaper chooser from an
 * activity.
 */
package lib.wallpaper.live.core.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

import lib.app.framework.utils.log.AppLogger;

public class WallpaperHelper {
    public static boolean isSupported(Context context) {
        return WallpaperManager.getInstance(context).isWallpaperSupported();
    }

    /** Opens the system's live-wallpaper chooser. */
    public static void setWallpaper(Activity activity) {
        // A device with no chooser activity throws here; the error is logged instead of reaching
        // the caller.
        try {
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        } catch (RuntimeException e) {
            AppLogger.error("dev_wallpaper", e);
        }
    }
}
