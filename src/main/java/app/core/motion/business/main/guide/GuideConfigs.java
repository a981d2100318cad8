/*
 * Turns the backend's pop rules JSON into typed configs in one static parse call. Each of the four
 * pop sections (new_user, sign_in, recommend, h5) gets its own object only when its key holds a
 * JSON object, and each of the four task keys goes through TaskConfig.parse, which also yields
 * null for a missing section. Numbers and strings are read with optInt and optString, so a present
 * section missing a field gets 0 or an empty string.
 */
package app.core.motion.business.main.guide;

import org.json.JSONObject;

/**
 * The rules of the main screen's pops, as the backend sends them. A missing part is null: that
 * pop is not shown.
 */
public class GuideConfigs {
    public NewUserConfig newUser;
    public SignInConfig signIn;
    public RecommendConfig recommend;
    public H5Config h5;
    public TaskConfig ttlxj;
    public TaskConfig xyzp;
    public TaskConfig ndyj;
    public TaskConfig xshby;

    /**
     * json itself must not be null; an empty object yields a GuideConfigs with all eight fields
     * null.
     */
    public static GuideConfigs parse(JSONObject json) {
        GuideConfigs configs = new GuideConfigs();
        JSONObject part = json.optJSONObject("new_user");
        if (part != null) {
            configs.newUser = new NewUserConfig();
            // For example {"new_user":{"max_times":3}} gives newUser with maxTimes 3,
            // intervalSeconds 0 and an empty money.
            configs.newUser.maxTimes = part.optInt("max_times");
            configs.newUser.intervalSeconds = part.optInt("interval_seconds");
            configs.newUser.money = part.optString("money");
        }
        part = json.optJSONObject("sign_in");
        if (part != null) {
            configs.signIn = new SignInConfig();
            configs.signIn.maxTimes = part.optInt("max_times");
            configs.signIn.intervalSeconds = part.optInt("interval_seconds");
        }
        part = json.optJSONObject("recommend");
        if (part != null) {
            configs.recommend = new RecommendConfig();
            configs.recommend.maxTimes = part.optInt("max_times");
            configs.recommend.intervalSeconds = part.optInt("interval_seconds");
            configs.recommend.imageUrl = part.optString("image_url");
        }
        part = json.optJSONObject("h5");
        if (part != null) {
            configs.h5 = new H5Config();
            configs.h5.maxTimes = part.optInt("max_times");
            configs.h5.intervalSeconds = part.optInt("interval_seconds");
            configs.h5.idleCheckSeconds = part.optInt("idle_check_seconds");
        }
        // The task sections carry only a url, so they share one TaskConfig type and parser.
        configs.ttlxj = TaskConfig.parse(json.optJSONObject("ttlxj"));
        configs.xyzp = TaskConfig.parse(json.optJSONObject("xyzp"));
        configs.ndyj = TaskConfig.parse(json.optJSONObject("ndyj"));
        configs.xshby = TaskConfig.parse(json.optJSONObject("xshby"));
        return configs;
    }

    public static class NewUserConfig {
        public int maxTimes;
        public int intervalSeconds;
        public String money;
    }

    public static class SignInConfig {
        public int maxTimes;
        public int intervalSeconds;
    }

    public static class RecommendConfig {
        public int intervalSeconds;
        public int maxTimes;
        public String imageUrl;
    }

    public static class H5Config {
        public int intervalSeconds;
        public int maxTimes;
        public int idleCheckSeconds;
    }

    /** One H5 task the main screen can point to: its page. */
    public static class TaskConfig {
        public String url;

        /**
         * Null in, null out, so an absent task key leaves its field null.
         */
        public static TaskConfig parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            TaskConfig config = new TaskConfig();
            config.url = json.optString("url");
            return config;
        }
    }
}
