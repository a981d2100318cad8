package lib.core.feature.domain.earn.money.withdraw.model;

/**
 * One withdrawal: when, its status (200 paid, 199 failed, others pending) and the amount in yuan.
 */
public class WithdrawRecord {
    public String time;
    public int status;
    public double amount;
}
