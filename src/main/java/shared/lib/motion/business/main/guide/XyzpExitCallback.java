package shared.lib.motion.business.main.guide;

/**
 * The exit guide's buttons when it suggests 幸运转盘.
 */
public class XyzpExitCallback extends ExitCallback {
    public XyzpExitCallback(ExitH5Guide guide) {
        super(guide, "turntable");
    }
}
