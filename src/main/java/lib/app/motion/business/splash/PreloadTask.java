package lib.app.motion.business.splash;

import app.ad.cache.bridge.AdCacheManager;

/**
 * Fills the splash ad cache for the next start.
 */
public class PreloadTask implements Runnable {
    public static final PreloadTask instance = new PreloadTask();

    @Override
    public void run() {
        AdCacheManager.Holder.INSTANCE.fillCache(null, "splash");
    }
}
