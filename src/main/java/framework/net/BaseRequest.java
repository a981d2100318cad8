package framework.net;

import org.json.JSONObject;

/**
 * A request to the backend. Subclasses name the endpoint and build the body under whichever of
 * the alias names they use; the reply comes back to onResponse (or onResult) on the main thread,
 * with success false when the backend could not be reached.
 */
public abstract class BaseRequest {

    public String apiName() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getAction() {
        return null;
    }

    public String getEndpoint() {
        return null;
    }

    public JSONObject buildParams() {
        return null;
    }

    public JSONObject buildRequestBody() {
        return null;
    }

    public boolean onResult(boolean success, JSONObject json) {
        return true;
    }

    public boolean onResponse(boolean success, JSONObject json) {
        return onResult(success, json);
    }

    /** The reply's data when the request went through with errno 0, else null. */
    public static JSONObject data(boolean success, JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        return success && data != null && json.optInt("errno", -1) == 0 ? data : null;
    }

    /** The endpoint, under the first alias that gives one. */
    public final String endpoint() {
        String[] names = {apiName(), getName(), getAction(), getEndpoint()};
        for (String name : names) {
            if (name != null) {
                return name;
            }
        }
        return "";
    }

    /** The body, under the first alias that gives one. */
    public final JSONObject body() {
        JSONObject body = buildParams();
        if (body == null) {
            body = buildRequestBody();
        }
        return body == null ? new JSONObject() : body;
    }
}
