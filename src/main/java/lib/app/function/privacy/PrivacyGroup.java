package lib.app.function.privacy;

/**
 * One permission the app asks for, with why.
 */
public class PrivacyGroup {
    public final int iconRes;
    public final int titleRes;
    public final int desRes;

    public PrivacyGroup(int iconRes, int titleRes, int desRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.desRes = desRes;
    }
}
