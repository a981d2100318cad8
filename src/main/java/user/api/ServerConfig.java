package user.api;

/**
 * The backend's base url: the system property "app.api.url", or the server on this machine.
 */
public class ServerConfig {
    public static final String apiUrl = System.getProperty("app.api.url", "http://localhost:18080/api");
}
