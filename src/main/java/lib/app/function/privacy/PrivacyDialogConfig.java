package lib.app.function.privacy;

public class PrivacyDialogConfig {
    /**
     * What the privacy dialog shows: icon, title, terms, the permission groups, the colours of
     * its button and links, and what agree and exit do.
     */
    public static class Builder {
        public int dialogType;
        public int iconRes;
        public int titleRes;
        public int tipRes;
        public int buttonColorRes;
        public int linkColorRes;
        public Runnable agreeListener;
        public Runnable exitListener;
        public PrivacyGroup[] groups = new PrivacyGroup[0];
    }
}
