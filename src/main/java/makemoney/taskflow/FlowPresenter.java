package makemoney.taskflow;

import java.util.List;

/**
 * Holds the listener of the paged record lists.
 */
public class FlowPresenter {

    /**
     * Hears each page of a list as it loads. The loader calls onDataLoaded and onLoadError; a
     * listener overrides those, or onLoaded and onFailed under which the flow pages hear them.
     */
    public interface FlowListener<T> {
        default void onDataLoaded(List<T> data, int page, boolean hasMore) {
            onLoaded(data, page, hasMore);
        }

        default void onLoadError(int page) {
            onFailed(page);
        }

        default void onLoaded(List<T> data, int page, boolean hasMore) {
        }

        default void onFailed(int page) {
        }
    }
}
