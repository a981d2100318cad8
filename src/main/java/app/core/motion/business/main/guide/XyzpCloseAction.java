/*
 * An H5 task pop close action bound to the shared main pop state.
 */
package app.core.motion.business.main.guide;

public class XyzpCloseAction extends H5TaskPop.CloseAction {
    public XyzpCloseAction(MainPopState state) {
        super(state);
    }
}
