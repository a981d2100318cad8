package lib.core.feature.domain.earn.money.withdraw;

import io.reactivex.functions.Consumer;
import lib.app.framework.utils.log.AppLogger;

/** Logs a failed cooldown countdown; the button then stays as it is. */
public enum CountdownErrorConsumer implements Consumer<Throwable> {
    INSTANCE;

    @Override
    public void accept(Throwable throwable) {
        AppLogger.e("make_money", "withdraw countdown: " + throwable);
    }
}
