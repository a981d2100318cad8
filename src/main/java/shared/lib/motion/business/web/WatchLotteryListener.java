package shared.lib.motion.business.web;

import android.content.DialogInterface;

import com.talrobex.motion.business.web.LotteryJsBridge;

import shared.lib.framework.utils.ClickFilter;

/**
 * The "watch a video for one more draw" dialog of a lottery: the button plays the video, and
 * closing the dialog answers the page's draw with null.
 */
public class WatchLotteryListener implements RewardDialogs.Callback {
    public final LotteryJsBridge bridge;

    public WatchLotteryListener(LotteryJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        bridge.watchVideoLottery();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        bridge.deliverResponse(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
