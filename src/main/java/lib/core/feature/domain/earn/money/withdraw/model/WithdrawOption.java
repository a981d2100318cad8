package lib.core.feature.domain.earn.money.withdraw.model;

/**
 * One amount, in yuan, that can be withdrawn; a one-time amount is shown as new.
 */
public class WithdrawOption {
    public String amount;
    public boolean oneTime;
    public boolean isNew;
    public boolean selected;
}
