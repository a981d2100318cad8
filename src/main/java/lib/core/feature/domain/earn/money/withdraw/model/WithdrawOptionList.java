package lib.core.feature.domain.earn.money.withdraw.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The amounts that can be withdrawn. oneTimeAmount, when set, is one of them that can be
 * withdrawn only once.
 */
public class WithdrawOptionList {
    public String[] amounts;
    public String oneTimeAmount;

    public Collection<WithdrawOption> getOptions() {
        List<WithdrawOption> options = new ArrayList<>();
        if (amounts == null) {
            return options;
        }
        for (String amount : amounts) {
            WithdrawOption option = new WithdrawOption();
            option.amount = amount;
            option.oneTime = TextUtils.equals(amount, oneTimeAmount);
            option.isNew = option.oneTime;
            options.add(option);
        }
        return options;
    }
}
