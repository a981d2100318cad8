package app.ad.cache.gm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.cache.util.AdSdkUtils;
import lib.app.framework.utils.log.AppLogger;

/**
 * Helpers for ads that come through the GroMore mediation (sdkType 100).
 */
public class GmAdHelper {
    // custom data sent with every GroMore load
    public static final Map<String, String> PARAMS = new ConcurrentHashMap<>();
    // the networks GroMore mediates, by its network index; 0 is its main network
    private static final int[] NETWORKS = {AdSdkUtils.SDK_CSJ, AdSdkUtils.SDK_GDT};

    public static void log(String message) {
        AppLogger.debug("gm_ad", message);
    }

    /** The app's sdk type of GroMore's network at this index. */
    public static int getSdkType(int networkIndex) {
        return networkIndex >= 0 && networkIndex < NETWORKS.length ? NETWORKS[networkIndex] : AdSdkUtils.SDK_GM;
    }
}
