/*
 * Parses one page of the withdrawal history. It rejects replies whose errno is not 0 or that lack
 * data, records the total amount and the last-page flag, and turns each list entry into a
 * CashOutRecord.
 */
package makemoney.taskflow;

import java.util.ArrayList;
import java.util.List;

import lib.app.framework.utils.log.AppLogger;
import makemoney.model.CashOutRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashOutRecordLoader extends ListLoader<CashOutRecord> {

    public String totalMoney = "";

    public CashOutRecordLoader() {
        super("tixianLiushui");
    }

    @Override
    public List<CashOutRecord> parseRecords(JSONObject json) {
        AppLogger.e("tmw", "result: " + json);
        // A missing errno reads as -1 and throws like any server error, with msg as the exception
        // text.
        if (json.optInt("errno", -1) != 0) {
            throw new IllegalArgumentException(json.optString("msg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        // totalMoney and lastPage are updated before the list is read, so a reply without list
        // still refreshes them and yields an empty page; a missing money value becomes "0".
        totalMoney = data.optString("money", "0");
        lastPage = data.optBoolean("is_last_page");
        List<CashOutRecord> records = new ArrayList<>();
        JSONArray array = data.optJSONArray("list");
        if (array == null) {
            return records;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            CashOutRecord cashOutRecord = new CashOutRecord(item);
            records.add(cashOutRecord);
        }
        return records;
    }
}
