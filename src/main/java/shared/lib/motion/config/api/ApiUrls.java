/*
 * Exposes the backend base url from ServerConfig under this package.
 */
package shared.lib.motion.config.api;

import user.api.ServerConfig;

public class ApiUrls {
    public static final String baseUrl = ServerConfig.apiUrl;
}
