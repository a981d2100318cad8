/*
 * Part of the backend stand-in (see BackendServer): the home tab. "homeData" (the step tiers with
 * what the user took and doubled today, the meals claimed today, the banners and the tool grid),
 * "stepSync" (today's steps as the server knows them), "walkDone" (the rewards of the step tiers
 * reached, or their doubles) and "meal" (the reward of the current meal). The step scale goes
 * into the taskList reply as "step_scale".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

public class Home {
    /** the step tiers; tier 0 is the initial coins, the task "zq_chushijinbi" */
    public static final int[] THRESHOLDS = {0, 1000, 3000, 6000, 10000};
    public static final int[] REWARDS = {100, 50, 80, 120, 200};
    /** coins a visitor gets less per tier than a WeChat user */
    public static final int VISITOR_OFFSET = 10;
    public static final int MEAL_COINS = 60;
    /** the meals start at 06:00, 11:00, 14:00 and 17:00 */
    public static final int[] MEAL_HOURS = {6, 11, 14, 17};
    public static final String PACKAGE = "com.health.jbym2oju2gh";

    /** What the user did on the home tab today. */
    public static class Day {
        public final String day = BackendServer.today();
        public int steps;
        public final boolean[] taken = new boolean[THRESHOLDS.length];
        public final boolean[] doubled = new boolean[THRESHOLDS.length];
        public final boolean[] meals = new boolean[MEAL_HOURS.length];
    }

    public static Day day(BackendServer.User user) {
        Day day = (Day) user.extras.get("home_day");
        if (day == null || !day.day.equals(BackendServer.today())) {
            day = new Day();
            user.extras.put("home_day", day);
        }
        return day;
    }

    /** The meal of this hour, or -1 before breakfast. */
    public static int mealSlot() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int slot = -1;
        for (int i = 0; i < MEAL_HOURS.length; i++) {
            if (hour >= MEAL_HOURS[i]) {
                slot = i;
            }
        }
        return slot;
    }

    public static int offset(BackendServer.User user) {
        return user.type == 0 ? VISITOR_OFFSET : 0;
    }

    public static void register(BackendServer server) {
        Tasks.ALL.get("bushu_6000").condition = (s, u) -> day(u).steps >= 6000;
        server.listParts.put("step_scale", (s, user, request) -> new JSONArray(THRESHOLDS));

        server.apis.put("homeData", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            Day day = day(u);
            int initial = u.doneTimes("zq_chushijinbi");
            JSONArray taken = new JSONArray();
            JSONArray doubled = new JSONArray();
            for (int i = 0; i < THRESHOLDS.length; i++) {
                // tier 0 is taken with the initial coins and doubled with their second claim
                taken.put(i == 0 ? (initial > 0 ? 1 : 0) : (day.taken[i] ? 1 : 0));
                doubled.put(i == 0 ? (initial > 1 ? 1 : 0) : (day.doubled[i] ? 1 : 0));
            }
            JSONArray meals = new JSONArray();
            for (boolean meal : day.meals) {
                meals.put(meal ? 2 : 0);
            }
            JSONObject walk = new JSONObject().put("thresholds", new JSONArray(THRESHOLDS))
                    .put("rewards", new JSONArray(REWARDS)).put("offset", offset(u))
                    .put("taken", taken).put("doubled", doubled);
            // The banners open the web tasks, the tool grid shows the daily tasks.
            JSONArray banners = new JSONArray();
            JSONArray tools = new JSONArray();
            for (Tasks.Task task : Tasks.ALL.values()) {
                if (task.url != null && !task.url.isEmpty()) {
                    banners.put(new JSONObject().put("icon", icon("home_banner")).put("url", task.url)
                            .put("task_id", task.id));
                }
                if ("daily".equals(task.section)) {
                    tools.put(task.toJson(s, u).put("icon", icon("home_tool")));
                }
            }
            return new JSONObject().put("walk", walk).put("meals", meals).put("steps", day.steps)
                    .put("banners", banners).put("tools", tools);
        });

        server.apis.put("stepSync", (s, user, request) -> {
            Day day = day(BackendServer.require(user));
            day.steps = Math.max(day.steps, request.optInt("step"));
            return new JSONObject().put("step", day.steps);
        });

        // double 0 gives the tiers reached and not yet taken, double 1 once more those taken
        server.apis.put("walkDone", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            Day day = day(u);
            day.steps = Math.max(day.steps, request.optInt("step"));
            boolean isDouble = request.optInt("double") == 1;
            int coins = 0;
            for (int i = 1; i < THRESHOLDS.length; i++) {
                if (day.steps < THRESHOLDS[i]) {
                    break;
                }
                if (isDouble ? day.taken[i] && !day.doubled[i] : !day.taken[i]) {
                    coins += REWARDS[i] - offset(u);
                    if (isDouble) {
                        day.doubled[i] = true;
                    } else {
                        day.taken[i] = true;
                    }
                }
            }
            if (coins == 0) {
                if (day.steps < THRESHOLDS[1]) {
                    throw new BackendServer.ApiError(203, "步数还不够");
                }
                throw new BackendServer.ApiError(201, "奖励已领取过");
            }
            return s.reward(u, isDouble ? "走路奖励翻倍" : "走路奖励", coins, 0);
        });

        server.apis.put("meal", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            Day day = day(u);
            int slot = mealSlot();
            if (slot < 0) {
                throw new BackendServer.ApiError(203, "还没到吃饭时间");
            }
            if (day.meals[slot]) {
                boolean all = true;
                for (boolean meal : day.meals) {
                    all &= meal;
                }
                throw all ? new BackendServer.ApiError(202, "今天的饭补都领完了")
                        : new BackendServer.ApiError(201, "这一餐已领取过");
            }
            day.meals[slot] = true;
            return s.reward(u, "吃饭补贴", MEAL_COINS, 0).put("slot", slot);
        });
    }

    public static String icon(String drawable) {
        return "android.resource://" + PACKAGE + "/drawable/" + drawable;
    }
}
