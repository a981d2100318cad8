package core.app.sport.module.page.homepage;

import com.talrobex.motion.business.main.home.HomeFragment;

/** Shows the home page from its top once laid out, whatever child took the focus. */
public class InitialScrollTask implements Runnable {
    public final HomeFragment fragment;

    public InitialScrollTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, 0);
    }
}
