/*
 * Holds a coin count and a cash balance together, immutably.
 */
package makemoney.model;

public class BalanceInfo {
    public final int coins;
    public final double balance;

    public BalanceInfo(int coins, double balance) {
        this.coins = coins;
        this.balance = balance;
    }
}
