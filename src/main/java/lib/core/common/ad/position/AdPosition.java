package lib.core.common.ad.position;

import app.ad.cache.bridge.AdCacheManager;
import app.ad.cache.config.AdBundle;
import app.ad.cache.model.AdConfigManager;
import app.ad.cache.model.CachedAd;

/**
 * One ad scene: its key and the ad position it fills. start() makes it the current scene and fills
 * the cache for its position, so the scene's next page finds an ad there; getCachedAd takes one.
 * A paused scene hands out no ad.
 */
public class AdPosition {
    private static AdPosition current;

    public final String key;
    public final String adPos;
    public boolean started;
    public boolean paused;

    public AdPosition(String key, String adPos) {
        this.key = key;
        this.adPos = adPos;
    }

    public void start() {
        started = true;
        current = this;
        AdBundle bundle = AdConfigManager.Holder.INSTANCE.getBundle(adPos);
        if (bundle != null) {
            for (AdBundle.Slot slot : bundle.getSlots()) {
                AdCacheManager.Holder.INSTANCE.refillIfEmpty(null, slot.getType());
            }
        }
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    /** A cached ad for the current scene's position, or null when none is cached yet. */
    public static CachedAd getCachedAd() {
        return current == null || current.paused ? null
                : AdCacheManager.Holder.INSTANCE.loadFromCache(AdConfigManager.Holder.INSTANCE.getBundle(current.adPos));
    }
}
