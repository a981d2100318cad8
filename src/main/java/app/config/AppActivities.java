package app.config;

/**
 * The app's screens that library pages open without naming them, filled in at start-up.
 * tertiaryActivities is the stack a closed lock screen opens: the main screen.
 */
public class AppActivities {
    public static Class<?>[] tertiaryActivities = new Class<?>[0];
}
