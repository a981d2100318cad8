package shared.lib.motion.business.main.guide;

import org.json.JSONObject;

/**
 * The exit guide of the H5 pages, from the guide config the server sends ("exit_h5"): for each
 * game a suggestion, shown at most maxTimes a day and intervalSeconds apart. config is that JSON,
 * null when the server sent none.
 */
public class ExitGuideConfig {
    public JSONObject config;
    public Entry ttlxj;
    public Entry ndyj;
    public Entry xyzp;
    public Entry xshby;

    public static class Entry {
        public String title;
        public String desc;
        public String url;
        public int maxTimes;
        public int intervalSeconds;

        /** The entry in json, or null when there is none. */
        public static Entry parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Entry entry = new Entry();
            entry.title = json.optString("title");
            entry.desc = json.optString("desc");
            entry.url = json.optString("url");
            entry.maxTimes = json.optInt("max_times");
            entry.intervalSeconds = json.optInt("interval_seconds");
            return entry;
        }
    }

    public static ExitGuideConfig parse(JSONObject json) {
        ExitGuideConfig exit = new ExitGuideConfig();
        exit.config = json;
        if (json != null) {
            exit.ttlxj = Entry.parse(json.optJSONObject("ttlxj"));
            exit.ndyj = Entry.parse(json.optJSONObject("ndyj"));
            exit.xyzp = Entry.parse(json.optJSONObject("xyzp"));
            exit.xshby = Entry.parse(json.optJSONObject("xshby"));
        }
        return exit;
    }
}
