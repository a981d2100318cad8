/*
 * It only dismisses; the popup's dismiss listener, when set, still runs as with any other close.
 */
package shared.lib.motion.business.web;

import android.view.View;

/**
 * The prize pop-up's no: closes it.
 */
public class NoClickListener implements View.OnClickListener {
    public final RewardPopup popup;

    public NoClickListener(RewardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
