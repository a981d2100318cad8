/*
 * An H5 task pop close action bound to the shared main pop state.
 */
package app.core.motion.business.main.guide;

public class TtlxjCloseAction extends H5TaskPop.CloseAction {
    public TtlxjCloseAction(MainPopState state) {
        super(state);
    }
}
