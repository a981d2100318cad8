package lib.core.feature.domain.earn.money.withdraw;

import com.talrobex.motion.business.main.m.makemoney.CashWithdrawActivity;

import io.reactivex.functions.Consumer;

/**
 * Shows the seconds of the withdraw cooldown still left at each tick (0, 1, 2 ...) of the
 * one-second interval.
 */
public class CountdownTickConsumer implements Consumer<Long> {
    public final CashWithdrawActivity activity;
    public final long leftSeconds;

    public CountdownTickConsumer(CashWithdrawActivity activity, long leftSeconds) {
        this.activity = activity;
        this.leftSeconds = leftSeconds;
    }

    @Override
    public void accept(Long tick) {
        activity.showCountdown(Math.max(0, leftSeconds - 1 - tick));
    }
}
