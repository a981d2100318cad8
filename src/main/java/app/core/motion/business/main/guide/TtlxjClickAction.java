/*
 * An H5 task pop click action bound to the shared main pop state.
 */
package app.core.motion.business.main.guide;

public class TtlxjClickAction extends H5TaskPop.ClickAction {
    public TtlxjClickAction(MainPopState state) {
        super(state);
    }
}
