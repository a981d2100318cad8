package lib.core.common.page;

/**
 * A page's statistics identity: the category and name its events are reported under, and two
 * switches for optional page features.
 */
public interface PageConfig {
    String getEventCategory();

    String getEventName();

    boolean isFeatureEnabled();

    boolean isExtraFeatureEnabled();
}
