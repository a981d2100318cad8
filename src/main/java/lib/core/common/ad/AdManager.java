package lib.core.common.ad;

import java.util.HashMap;
import java.util.Map;

import app.ad.cache.model.AdConfigManager;
import lib.core.common.ad.position.AdPosition;

/**
 * The ad scenes outside the app's own screens, by key: the lock screen ("lock_screen_key") and the
 * home key ("home_key", off in this config). A scene without a position shows no ad page.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public final Map<String, AdPosition> positions = new HashMap<>();
    public boolean showAppName = true;
    public boolean homeKeyEnabled = false;
    // elapsedRealtime of the last lock screen
    public long lastLockTime;

    private AdManager() {
        positions.put("lock_screen_key", new AdPosition("lock_screen_key", "lock_screen_banner"));
    }

    public static AdManager getInstance() {
        return instance;
    }

    public AdPosition getPosition(String key) {
        return positions.get(key);
    }

    public boolean isReady() {
        return AdConfigManager.Holder.INSTANCE.isAdReady();
    }
}
