/*
 * Opens the make-money tab at pager page 1, switching pages in place when the home fragment sits
 * inside MainActivity.
 */
package core.app.sport.module.page.homepage;

import android.app.Activity;
import android.view.View;

import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.business.main.home.HomeFragment;

/** "More missions": the make-money tab. */
public class MoreMissionClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public MoreMissionClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Null once the fragment is detached, and then the click does nothing.
        Activity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).viewPager.setCurrentItem(1);
        } else if (activity != null) {
            // Outside MainActivity it starts MainActivity with an intent that asks for page 1.
            activity.startActivity(MainActivity.createIntent(1));
        }
    }
}
