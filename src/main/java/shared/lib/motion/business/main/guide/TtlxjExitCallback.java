package shared.lib.motion.business.main.guide;

/**
 * The exit guide's buttons when it suggests 天天领现金.
 */
public class TtlxjExitCallback extends ExitCallback {
    public TtlxjExitCallback(ExitH5Guide guide) {
        super(guide, "ttlxj");
    }
}
