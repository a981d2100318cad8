package app.core.motion.business.ad;

import com.dhcw.sdk.BDAdvanceNativeRenderAd;

/**
 * Holds the make-money list's native ad (dhcw), made once and loaded again on each bind of its
 * row. reset drops it, so the next bind makes a new one.
 */
public class NativeAdManager {
    public static final NativeAdManager INSTANCE = new NativeAdManager();
    // the home tab's name for the same manager
    public static final NativeAdManager instance = INSTANCE;

    public BDAdvanceNativeRenderAd nativeAd;

    private NativeAdManager() {
    }

    public void reset() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /** When the page that shows the row goes. */
    public void release() {
        reset();
    }
}
