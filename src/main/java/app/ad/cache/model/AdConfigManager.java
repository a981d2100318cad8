package app.ad.cache.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.cache.config.AdBundle;
import app.ad.cache.config.AdItem;
import app.ad.cache.config.AdSortStrategy;

/**
 * The ad config: which positions have an ad, how long cached ads stay valid, and the ad unit lists
 * that override the host's defaults. The values here are the app's built-in config.
 */
public class AdConfigManager {

    public static class Holder {
        public static final AdConfigManager INSTANCE = new AdConfigManager();
        // the splash page's name for the same config
        public static final AdConfigManager instance = INSTANCE;
    }

    public boolean enabled = true;
    public boolean trashFilterEnabled = true;
    // gold ad units serve a type while it has been shown fewer times than this
    public int maxShowTimes = 3;
    // how many ads one background fill may add to the cache
    public int maxCacheCount = 2;
    // a user counts as new for this many hours after install
    public int newUserHours = 24;
    public long splashTimeout = 5000L;
    public long splashEffectiveTime = 10 * 60 * 1000L;
    public long commonEffectiveTime = 30 * 60 * 1000L;
    public AdSortStrategy sortStrategy;
    // per cache type: groups of ad units, tried group by group
    public final Map<String, List<List<AdItem>>> goldAdIds = new ConcurrentHashMap<>();
    public final Map<String, List<List<AdItem>>> newUserAdIds = new ConcurrentHashMap<>();
    public final Map<String, List<List<AdItem>>> oldUserAdIds = new ConcurrentHashMap<>();
    public final Map<String, AdBundle> bundles = new ConcurrentHashMap<>();
    public final Map<String, Integer> showTimes = new ConcurrentHashMap<>();

    AdConfigManager() {
        put(new AdBundle("app_start_splash", "splash"));
        for (String position : new String[]{"home_bottom_banner", "lock_screen_banner", "home_sign_pop_banner"}) {
            put(new AdBundle(position, "banner"));
        }
    }

    private void put(AdBundle bundle) {
        bundles.put(bundle.position, bundle);
    }

    /**
     * The ad of a position, or null when it has none. Every position named "..._v" is a reward
     * video.
     */
    public AdBundle getBundle(String position) {
        if (position == null) {
            return null;
        }
        AdBundle bundle = bundles.get(position);
        if (bundle == null && position.endsWith("_v")) {
            bundle = new AdBundle(position, "reward");
        }
        return bundle;
    }

    public boolean isAdReady() {
        return enabled;
    }

    public boolean isTrashFilterEnabled() {
        return trashFilterEnabled;
    }

    public long getSplashEffectiveTime() {
        return splashEffectiveTime;
    }

    public long getCommonEffectiveTime() {
        return commonEffectiveTime;
    }

    /** How long an ad of this cache type stays valid once loaded. */
    public long getEffectiveTime(String type) {
        return "splash".equals(type) ? splashEffectiveTime : commonEffectiveTime;
    }

    public int getShowTimes(String type) {
        Integer times = showTimes.get(type);
        return times == null ? 0 : times;
    }

    public void addShowTime(String type) {
        if (type != null) {
            showTimes.merge(type, 1, Integer::sum);
        }
    }
}
