package shared.lib.motion.business.web;

import android.view.View;

import com.talrobex.motion.business.web.LotteryJsBridge;

/**
 * The prize pop-up's yes: the prize is already booked, so the pop-up just closes.
 */
public class YesClickListener implements View.OnClickListener {
    public final RewardPopup popup;
    public final LotteryJsBridge.RewardInfo info;

    public YesClickListener(RewardPopup popup, LotteryJsBridge.RewardInfo info) {
        this.popup = popup;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        popup.reportClick();
        popup.dismiss();
    }
}
