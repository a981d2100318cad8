package shared.lib.motion.business.web;

import android.content.DialogInterface;

import com.talrobex.motion.business.web.LotteryJsBridge;

/**
 * The double-reward pop-up's close: the page's game is told to reset (gameReduction), whichever
 * button closed it.
 */
public class RewardCloseListener implements DialogInterface.OnDismissListener {
    public final LotteryJsBridge bridge;
    public final LotteryJsBridge.RewardInfo info;

    public RewardCloseListener(LotteryJsBridge bridge, LotteryJsBridge.RewardInfo info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        bridge.gameReduction();
    }
}
