package lib.core.framework.net.request;

import framework.net.BaseRequest;

/**
 * A backend request under the name the withdraw and web pages build it.
 */
public abstract class RequestCallback extends BaseRequest {
}
