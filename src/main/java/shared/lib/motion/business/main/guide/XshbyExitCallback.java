package shared.lib.motion.business.main.guide;

/**
 * The exit guide's buttons when it suggests 限时红包雨.
 */
public class XshbyExitCallback extends ExitCallback {
    public XshbyExitCallback(ExitH5Guide guide) {
        super(guide, "red_envelopes_rain");
    }
}
