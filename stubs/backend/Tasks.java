/*
 * Part of the backend stand-in (see BackendServer): the task catalogue and the task endpoints,
 * "taskList" (coins, balance and every task with its state for the user) and "taskComplete"
 * (claims a task's reward once its condition holds and it has times left).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tasks {

    /** Whether a task's reward can be claimed now. */
    public interface Condition {
        boolean holds(BackendServer server, BackendServer.User user);
    }

    public static class Task {
        public final String id;
        /** the row on the make-money tab: 3 task, 5 native ad task, 0 not listed */
        public final int itemType;
        public final String section;
        public final String title;
        public final String desc;
        public final int coins;
        public final double cash;
        public final int times;
        public final boolean daily;
        public String button = "去完成";
        public String url = "";
        public String adSlot;
        public boolean canDouble;
        public boolean video;
        /** seconds to wait after each claim */
        public int cooldown;
        /** the coins a punch-card screen shows */
        public int extraGold;
        public Condition condition;
        public JSONObject extra;

        public Task(String id, int itemType, String section, String title, String desc, int coins, double cash,
                    int times, boolean daily) {
            this.id = id;
            this.itemType = itemType;
            this.section = section;
            this.title = title;
            this.desc = desc;
            this.coins = coins;
            this.cash = cash;
            this.times = times;
            this.daily = daily;
        }

        /** 0 condition not met, 1 can be claimed, 2 no times left */
        public int status(BackendServer server, BackendServer.User user) {
            if (user.doneTimes(id) >= times) {
                return 2;
            }
            return condition == null || condition.holds(server, user) ? 1 : 0;
        }

        /** seconds until it can be claimed again */
        public int countdown(BackendServer.User user) {
            Long last = (Long) user.extras.get("last_" + id);
            if (cooldown <= 0 || last == null) {
                return 0;
            }
            return (int) Math.max(0, (last + cooldown * 1000L - System.currentTimeMillis() + 999) / 1000);
        }

        public JSONObject toJson(BackendServer server, BackendServer.User user) throws Exception {
            return new JSONObject().put("id", id).put("item_type", itemType).put("title", title)
                    .put("desc", desc).put("reward", String.valueOf(coins))
                    .put("button", button).put("url", url).put("status", status(server, user))
                    .put("done_times", user.doneTimes(id)).put("total_times", times)
                    .put("countdown", countdown(user))
                    .put("ad_slot", adSlot).put("can_double", canDouble).put("video", video).put("extra", extra)
                    .put("has_next", user.doneTimes(id) + 1 < times).put("extra_gold", extraGold);
        }
    }

    public static final Map<String, Task> ALL = new LinkedHashMap<>();

    public static Task add(Task task) {
        ALL.put(task.id, task);
        return task;
    }

    static {
        add(new Task("bangdingshouji", 3, "new_user", "绑定手机号", "绑定手机号领金币", 300, 0, 1, false))
                .condition = (s, u) -> u.phone != null && !u.phone.isEmpty();
        add(new Task("shuruyaoqingma", 3, "new_user", "填写邀请码", "填写好友的邀请码领金币", 500, 0, 1, false))
                .condition = (s, u) -> u.extras.containsKey("inviter");
        add(new Task("tixian_first", 3, "new_user", "首次提现", "完成首次提现再领金币", 500, 0, 1, false))
                .condition = (s, u) -> !u.cashFlows.isEmpty() && u.extras.containsKey("withdrawn");
        Task video = add(new Task("kanshipin", 3, "daily", "看视频赚金币", "每看一次视频领金币", 100, 0, 10, true));
        video.video = true;
        video.cooldown = 60;
        add(new Task("bushu_6000", 3, "daily", "走路6000步", "今日步数达到6000步", 200, 0, 1, true));
        add(new Task("zhanlitixing", 3, "daily", "站立提醒", "打开站立提醒领金币", 50, 0, 1, true));
        add(new Task("heshuitixing", 3, "daily", "喝水提醒", "打开喝水提醒领金币", 50, 0, 1, true));
        // one reward for each friend who filled in the user's invite code
        add(new Task("yaoqinghaoyou", 3, "daily", "邀请好友", "每邀请一位好友领金币", 1000, 0, 10, false))
                .condition = (s, u) -> u.extras.containsKey("invited")
                && (Integer) u.extras.get("invited") > u.doneTimes("yaoqinghaoyou");
        // the punch-card screens claim these
        add(new Task("zq_heshui", 3, "daily", "喝水打卡", "每天喝够8杯水", 20, 0, 8, true));
        add(new Task("zq_zhanli", 3, "daily", "站立打卡", "久坐后起来站一站", 20, 0, 6, true));
        add(new Task("zq_shuijiao", 3, "daily", "睡觉打卡", "早睡早起身体好", 50, 0, 1, true));
        add(new Task("zq_chifan", 3, "daily", "吃饭打卡", "按时吃饭领金币", 30, 0, 3, true)).extraGold = 30;
        // the video tab: claimed through its reward video once videos were watched there
        add(new Task("small_video", 3, "daily", "看小视频", "在视频页看视频领金币", 50, 0, 3, true)).adSlot = "small_video_v";
        // the native ad row; its extra "task" is the ad id
        add(new Task("bianxianmao", 5, "daily", "看广告领金币", "", 50, 0, 3, true)).extra =
                new JSONObject(java.util.Collections.singletonMap("task", "bxm_native_task"));
        // H5 tasks: a draw on the page (Lottery.draw calls played) makes the reward claimable;
        // 天天领现金 pays cash too
        for (String[] h5 : new String[][]{{"xianshihongbaoyu", "限时红包雨", "hby"}, {"niudanyoujiang", "扭蛋有奖", "ndyj"},
                {"tiantianlingxianjin", "天天领现金", "ttlxj"}, {"bt_xingyunzhuanpan", "幸运转盘", "xyzp"}}) {
            double cash = h5[0].equals("tiantianlingxianjin") ? 0.3 : 0;
            Task task = add(new Task(h5[0], 3, "daily", h5[1], "去活动页玩一玩", 100, cash, 5, true));
            task.url = "http://api.example/h5/" + h5[2] + ".html";
            task.canDouble = true;
            task.adSlot = "kanshipin_v";
            task.condition = (s, u) -> {
                Integer played = (Integer) u.extras.get("played_" + task.id + BackendServer.today());
                return played != null && played > u.doneTimes(task.id);
            };
        }
        // the lock screen's idle task, and the page of an activity picked for the day
        add(new Task("lock_guaji", 3, "daily", "锁屏挂机", "锁屏时挂机领金币", 50, 0, 1, true));
        add(new Task("home_random_activity", 3, "daily", "随机活动", "去活动页看一看", 50, 0, 1, true)).url =
                "http://api.example/h5/random.html";
        // the home tab: the initial coins, claimed and then doubled; the floating coins
        add(new Task("zq_chushijinbi", 0, null, "初始金币", "", 100, 0, 2, false));
        for (int i = 1; i <= 4; i++) {
            Task coin = add(new Task("home_coin_0" + i, 0, null, "首页金币", "", i <= 2 ? 30 : 50, 0, 6, true));
            coin.video = i > 2;
            coin.cooldown = 600;
        }
    }

    /** The user played the H5 task's page once more today. */
    public static void played(BackendServer.User u, String taskId) {
        u.extras.merge("played_" + taskId + BackendServer.today(), 1, (a, b) -> (Integer) a + 1);
    }

    public static void register(BackendServer server) {
        server.apis.put("taskList", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            JSONObject data = new JSONObject().put("lubi", u.lubi).put("qianbao", u.qianbao);
            JSONArray tasks = new JSONArray();
            String section = null;
            for (Task task : ALL.values()) {
                if (task.section != null && !task.section.equals(section)) {
                    section = task.section;
                    int maxGold = 0;
                    for (Task t : ALL.values()) {
                        if (section.equals(t.section)) {
                            maxGold += t.coins * t.times;
                        }
                    }
                    tasks.put(new JSONObject().put("id", "section_" + section).put("item_type", 2)
                            .put("section", section).put("max_gold", maxGold));
                }
                tasks.put(task.toJson(s, u));
            }
            data.put("tasks", tasks);
            for (Map.Entry<String, BackendServer.Api> part : s.listParts.entrySet()) {
                data.put(part.getKey(), part.getValue().call(s, u, request));
            }
            return data;
        });
        server.apis.put("taskComplete", (s, user, request) -> {
            if ("small_video".equals(request.optString("task_id")) && request.optInt("video_num") <= 0) {
                throw new BackendServer.ApiError(203, "请先看视频");
            }
            return complete(s, BackendServer.require(user), request.optString("task_id"));
        });
    }

    /** Gives the task's reward, or fails with 404 unknown task, 201 no times left, 203 not yet. */
    public static JSONObject complete(BackendServer server, BackendServer.User user, String taskId) throws Exception {
        Task task = ALL.get(taskId);
        if (task == null) {
            throw new BackendServer.ApiError(404, "任务不存在");
        }
        int status = task.status(server, user);
        if (status == 2) {
            throw new BackendServer.ApiError(201, "奖励已领取过");
        }
        if (status == 0 || task.countdown(user) > 0) {
            throw new BackendServer.ApiError(203, "任务还未完成");
        }
        user.done.put(taskId, user.doneTimes(taskId) + 1);
        user.extras.put("last_" + taskId, System.currentTimeMillis());
        return server.reward(user, task.title, task.coins, task.cash).put("task_id", taskId);
    }
}
