package lib.core.adsdk.util;

/**
 * Names ad formats in reports.
 */
public class AdFormat {
    /** The cache type as it appears in a report; "unknown" when there is none. */
    public static String label(String adType) {
        return adType == null || adType.isEmpty() ? "unknown" : adType;
    }
}
