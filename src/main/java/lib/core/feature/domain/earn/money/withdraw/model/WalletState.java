package lib.core.feature.domain.earn.money.withdraw.model;

/**
 * The withdraw options, the time in epoch ms until which a new withdrawal waits, and whether the
 * user's Alipay account is authorized.
 */
public class WalletState {
    public WithdrawOptionList optionList;
    public long cooldownEndTime;
    public boolean authorized;
}
