package app.core.motion.server.api;

import user.api.ServerConfig;

public class ServerApi {
    /** the guide module's requests go to the same backend */
    public static final String guideModule = ServerConfig.apiUrl;
}
