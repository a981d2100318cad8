package shared.lib.motion.business.main.guide;

/**
 * The exit guide's buttons when it suggests 扭蛋有奖.
 */
public class NdyjExitCallback extends ExitCallback {
    public NdyjExitCallback(ExitH5Guide guide) {
        super(guide, "gashapon");
    }
}
