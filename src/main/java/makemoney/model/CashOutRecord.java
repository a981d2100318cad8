package makemoney.model;

import org.json.JSONObject;

import lib.core.feature.domain.earn.money.withdraw.model.WithdrawRecord;

/**
 * A withdrawal as the "tixianLiushui" list sends it; the records page reads it as a
 * WithdrawRecord.
 */
public class CashOutRecord extends WithdrawRecord {

    public CashOutRecord(JSONObject json) {
        if (json != null) {
            time = json.optString("time");
            status = json.optInt("status");
            amount = json.optDouble("amount", 0);
        }
    }
}
