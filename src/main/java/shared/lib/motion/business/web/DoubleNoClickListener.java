package shared.lib.motion.business.web;

import android.view.View;

import com.talrobex.motion.business.web.LotteryJsBridge;

/**
 * The double pop-up's no: the reward stays single and the pop-up closes.
 */
public class DoubleNoClickListener implements View.OnClickListener {
    public final RewardPopup popup;
    public final LotteryJsBridge.RewardInfo info;

    public DoubleNoClickListener(RewardPopup popup, LotteryJsBridge.RewardInfo info) {
        this.popup = popup;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
