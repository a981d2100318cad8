/*
 * Base url of the backend api, taken from ServerConfig.apiUrl when the class loads.
 */
package core.app.sport.account.api;

import user.api.ServerConfig;

public class ApiConfig {
    public static final String baseUrl = ServerConfig.apiUrl;
}
