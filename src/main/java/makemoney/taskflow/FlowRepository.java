/*
 * Parses one page of a coin or cash flow reply into FlowRecords for ListLoader, which sends the
 * request and tracks the page number.
 */
package makemoney.taskflow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.motion.business.main.tab.makemoney.model.FlowRecord;

/**
 * Loads the coin ("lubiLiushui") or cash ("qianbaoLiushui") flow one page at a time.
 */
public class FlowRepository extends ListLoader<FlowRecord> {

    public FlowRepository(String apiName) {
        super(apiName);
    }

    @Override
    public List<FlowRecord> parseRecords(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // An errno other than 0, a missing errno (read as -1) or no data object becomes
        // IllegalArgumentException, which ListLoader turns into onLoadError.
        if (json.optInt("errno", -1) != 0 || data == null) {
            throw new IllegalArgumentException(json.optString("msg"));
        }
        lastPage = data.optBoolean("is_last_page");
        List<FlowRecord> records = new ArrayList<>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            FlowRecord record = new FlowRecord();
            record.title = item.optString("title");
            record.time = item.optString("time");
            record.amount = item.optString("amount");
            records.add(record);
        }
        return records;
    }

    /**
     * Drops the reply of a page still on its way and lets the next load() start.
     */
    public void release() {
        cancel();
    }
}
