package core.app.framework.net.request;

import framework.net.BaseRequest;

/**
 * A backend request under the name the home page builds it.
 */
public abstract class ApiRequest extends BaseRequest {
}
