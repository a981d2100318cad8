/*
 * An H5 task pop click action bound to the shared main pop state.
 */
package app.core.motion.business.main.guide;

public class XyzpClickAction extends H5TaskPop.ClickAction {
    public XyzpClickAction(MainPopState state) {
        super(state);
    }
}
