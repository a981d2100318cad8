package makemoney.taskflow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import framework.net.BaseRequest;
import lib.core.framework.net.request.StatReporter;
import user.api.ServerConfig;

/**
 * Loads a record list from the backend one page at a time: each load() asks for the page after
 * the last one loaded, and the listener hears the records, the page number and whether more
 * follow.
 */
public abstract class ListLoader<T> {
    public final String apiName;
    /** The listener may take a supertype of the records, as the withdraw records page does. */
    public FlowPresenter.FlowListener<? super T> listener;
    /** the last page loaded, 0 before the first */
    public int page;
    /** set by parseRecords when the backend says no page follows */
    public boolean lastPage;
    public boolean loading;

    public ListLoader(String apiName) {
        this.apiName = apiName;
    }

    /** Returns the page's records; throws IllegalArgumentException for an error reply. */
    public abstract List<T> parseRecords(JSONObject json);

    /** Loads the next page, unless one is on its way. */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        final int next = page + 1;
        StatReporter.send(this, ServerConfig.apiUrl, new BaseRequest() {
            @Override
            public String getEndpoint() {
                return apiName;
            }

            @Override
            public JSONObject buildRequestBody() {
                try {
                    return new JSONObject().put("page", next);
                } catch (JSONException e) {
                    return null;
                }
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public boolean onResponse(boolean success, JSONObject json) {
                loading = false;
                FlowPresenter.FlowListener target = listener;
                List<T> records;
                try {
                    if (!success) {
                        throw new IllegalArgumentException("no reply");
                    }
                    records = parseRecords(json);
                } catch (IllegalArgumentException e) {
                    if (target != null) {
                        target.onLoadError(next);
                    }
                    return true;
                }
                page = next;
                if (target != null) {
                    target.onDataLoaded(records, next, !lastPage);
                }
                return true;
            }
        });
    }

    /** Drops the reply of a page on its way. */
    public void cancel() {
        StatReporter.cancel(this);
        loading = false;
    }
}
