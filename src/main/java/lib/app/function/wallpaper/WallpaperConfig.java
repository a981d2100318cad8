package lib.app.function.wallpaper;

/**
 * Whether the splash offers the live-wallpaper setting; this build ships no live wallpaper.
 */
public class WallpaperConfig {
    public boolean needWallpaperSetting = false;

    public static class Holder {
        public static final WallpaperConfig instance = new WallpaperConfig();
    }
}
