package shared.lib.motion.business.web;

import android.view.View;

import com.talrobex.motion.business.web.LotteryJsBridge;

/**
 * The double pop-up's yes: the coins just won (lubi_change_amount) become the bridge's lastLubi,
 * which the red-rain double asks the server for once the reward video has played.
 */
public class DoubleYesClickListener implements View.OnClickListener {
    public final RewardPopup popup;
    public final LotteryJsBridge.RewardInfo info;

    public DoubleYesClickListener(RewardPopup popup, LotteryJsBridge.RewardInfo info) {
        this.popup = popup;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        popup.reportClick();
        RewardCloseListener listener = popup.listener;
        popup.dismiss();
        if (listener != null) {
            listener.bridge.lastLubi = info.lubiChangeAmount;
            listener.bridge.watchVideo(LotteryJsBridge.CODE_WATCH_VIDEO_DOUBLE);
        }
    }
}
