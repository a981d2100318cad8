/*
 * Part of the backend stand-in (see BackendServer): the make-money tab's endpoints. The daily
 * sign-in ("qiandao", its double "qiandaoDouble", the calendar "qiandaoCalender" and the "sign_in"
 * part of the task list), the new-user reward ("newUserReward"), the doubling of a task's reward
 * after a video ("taskDouble") and the invite code ("fillInviteCode"). Withdraw.java holds the
 * wallet, withdrawals and flows.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MakeMoney {
    /** the reward of each day of the 30-day sign-in cycle; every 7th day gives more */
    public static final int[] REWARDS = {
            10, 20, 30, 40, 50, 60, 188, 20, 30, 40, 50, 60, 70, 288, 30,
            40, 50, 60, 70, 80, 388, 40, 50, 60, 70, 80, 90, 488, 100, 588};
    public static final int NEW_USER_REWARD = 1000;

    public static void register(BackendServer server) {
        server.listParts.put("sign_in", (s, user, request) -> header(user));
        server.apis.put("qiandao", (s, user, request) -> signIn(s, BackendServer.require(user)));
        server.apis.put("qiandaoDouble", (s, user, request) -> signInDouble(s, BackendServer.require(user)));
        server.apis.put("qiandaoCalender", (s, user, request) -> calendar(BackendServer.require(user)));
        server.apis.put("newUserReward", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            if (u.extras.containsKey("new_user_reward")) {
                throw new BackendServer.ApiError(201, "新人奖励已领取");
            }
            u.extras.put("new_user_reward", true);
            return s.reward(u, "新人奖励", NEW_USER_REWARD, 0);
        });
        server.apis.put("taskDouble", (s, user, request) -> taskDouble(s, BackendServer.require(user),
                request.optString("task_id")));
        server.apis.put("fillInviteCode", (s, user, request) -> fillInviteCode(s, BackendServer.require(user),
                request.optString("code").trim()));
        Withdraw.register(server);
    }

    public static String yesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    /** The days signed in a row up to today or yesterday; a missed day starts again at 0. */
    public static int signedDays(BackendServer.User u) {
        String last = (String) u.extras.get("sign_last");
        if (last == null || !(last.equals(BackendServer.today()) || last.equals(yesterday()))) {
            return 0;
        }
        return (Integer) u.extras.get("sign_days");
    }

    public static boolean signedToday(BackendServer.User u) {
        return BackendServer.today().equals(u.extras.get("sign_last"));
    }

    public static boolean doubledToday(BackendServer.User u) {
        return BackendServer.today().equals(u.extras.get("sign_double"));
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> signLog(BackendServer.User u) {
        return (List<JSONObject>) u.extras.computeIfAbsent("sign_log", k -> new ArrayList<JSONObject>());
    }

    /** The sign-in header of the task list. */
    public static JSONObject header(BackendServer.User u) throws Exception {
        int days = signedDays(u);
        JSONArray rewards = new JSONArray();
        for (int reward : REWARDS) {
            rewards.put(reward);
        }
        return new JSONObject().put("id", "sign_in").put("item_type", 1).put("title", "签到奖励")
                .put("ad_slot", "check_in_v").put("rewards", rewards).put("signed_days", days)
                .put("signed_today", signedToday(u)).put("double_received", doubledToday(u))
                .put("can_double", signedToday(u) && !doubledToday(u))
                .put("cycle_completed", days > 0 && days % REWARDS.length == 0).put("hidden", false);
    }

    /** The reward of the day that the signedDays-th sign-in falls on. */
    public static int rewardOf(int signedDays) {
        return REWARDS[(signedDays - 1) % REWARDS.length];
    }

    public static JSONObject signIn(BackendServer s, BackendServer.User u) throws Exception {
        if (signedToday(u)) {
            throw new BackendServer.ApiError(201, "今天已经签到过了");
        }
        int days = signedDays(u) + 1;
        int reward = rewardOf(days);
        u.extras.put("sign_days", days);
        u.extras.put("sign_last", BackendServer.today());
        signLog(u).add(new JSONObject().put("date", BackendServer.today()).put("reward", reward));
        return s.reward(u, "签到奖励", reward, 0).put("reward", reward).put("sign_in", header(u));
    }

    /** Gives today's sign-in reward once more, after the video. */
    public static JSONObject signInDouble(BackendServer s, BackendServer.User u) throws Exception {
        if (!signedToday(u)) {
            throw new BackendServer.ApiError(203, "今天还没有签到");
        }
        if (doubledToday(u)) {
            throw new BackendServer.ApiError(201, "翻倍奖励已领取");
        }
        int reward = rewardOf(signedDays(u));
        u.extras.put("sign_double", BackendServer.today());
        return s.reward(u, "签到翻倍", reward, 0).put("reward", reward).put("sign_in", header(u));
    }

    /** Every day signed, with its reward, and the cycle's rewards for the days to come. */
    public static JSONObject calendar(BackendServer.User u) throws Exception {
        JSONArray days = new JSONArray();
        int total = 0;
        for (JSONObject day : signLog(u)) {
            days.put(day);
            total += day.optInt("reward");
        }
        return new JSONObject().put("today", BackendServer.today()).put("signed_days", signedDays(u))
                .put("signed_today", signedToday(u)).put("total_reward", total).put("days", days)
                .put("rewards", header(u).getJSONArray("rewards"));
    }

    /** Gives a done task's coins once more, once per time it was done. */
    public static JSONObject taskDouble(BackendServer s, BackendServer.User u, String taskId) throws Exception {
        Tasks.Task task = Tasks.ALL.get(taskId);
        if (task == null || !task.canDouble) {
            throw new BackendServer.ApiError(404, "任务不能翻倍");
        }
        int done = u.doneTimes(taskId);
        if (done == 0) {
            throw new BackendServer.ApiError(203, "任务还未完成");
        }
        if (Integer.valueOf(done).equals(u.extras.get("double_" + taskId))) {
            throw new BackendServer.ApiError(201, "翻倍奖励已领取");
        }
        u.extras.put("double_" + taskId, done);
        return s.reward(u, task.title + "翻倍", task.coins, task.cash).put("task_id", taskId);
    }

    /** Records who invited the user; the invite tasks of both then hold. */
    public static JSONObject fillInviteCode(BackendServer s, BackendServer.User u, String code) throws Exception {
        if (u.extras.containsKey("inviter")) {
            throw new BackendServer.ApiError(201, "已经填写过邀请码");
        }
        BackendServer.User inviter = null;
        for (BackendServer.User other : s.users.values()) {
            if (other.inviteCode.equalsIgnoreCase(code)) {
                inviter = other;
            }
        }
        if (inviter == null) {
            throw new BackendServer.ApiError(404, "邀请码不存在");
        }
        if (inviter == u) {
            throw new BackendServer.ApiError(400, "不能填写自己的邀请码");
        }
        u.extras.put("inviter", inviter.uid);
        Integer invited = (Integer) inviter.extras.get("invited");
        inviter.extras.put("invited", invited == null ? 1 : invited + 1);
        return new JSONObject().put("inviter", inviter.uid);
    }
}
