package lib.app.ad.listener;

/**
 * The answer of one ad load, on the main thread.
 */
public interface AdLoadCallback<T> {
    void onLoaded(T ad);

    void onFailed(int errorCode, String errorMsg);
}
