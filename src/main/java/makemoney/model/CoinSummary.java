package makemoney.model;

/**
 * The user's coins and cash balance, as the backend last gave them.
 */
public class CoinSummary {
    public final BalanceInfo balanceInfo;

    public CoinSummary(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    public double getBalance() {
        return balanceInfo == null ? 0 : balanceInfo.balance;
    }
}
