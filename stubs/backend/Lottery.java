/*
 * Part of the backend stand-in (see BackendServer): the modules the H5 lottery pages call through
 * the app's bridge ("asyncModule"): "lotteryInfo" (the day's draws of a game) and "lotteryDraw"
 * (one draw, free up to the game's free draws, then only after a reward video, up to its daily
 * maximum; each draw counts a play for the game's H5 task), and "redRainAdd", the double of the
 * last red-rain reward after a video.
 */
package backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Lottery {

    public static class Game {
        public final String type;
        public final String title;
        /** draws a day that need no video */
        public final int upper;
        /** draws a day */
        public final int max;
        /** the H5 task that a draw plays */
        public final String taskId;

        public Game(String type, String title, int upper, int max, String taskId) {
            this.type = type;
            this.title = title;
            this.upper = upper;
            this.max = max;
            this.taskId = taskId;
        }
    }

    public static final Map<String, Game> GAMES = new HashMap<>();

    static {
        GAMES.put("xyzp", new Game("xyzp", "幸运转盘", 3, 10, "bt_xingyunzhuanpan"));
        GAMES.put("ndyj", new Game("ndyj", "扭蛋有奖", 3, 10, "niudanyoujiang"));
        GAMES.put("ttlxj", new Game("ttlxj", "天天领现金", 1, 5, "tiantianlingxianjin"));
        GAMES.put("xshby", new Game("xshby", "限时红包雨", 1, 5, "xianshihongbaoyu"));
    }

    public static void register(BackendServer server) {
        server.apis.put("lotteryInfo", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            Game game = game(request);
            return state(u, game).put("lubi", u.lubi);
        });
        server.apis.put("lotteryDraw", (s, user, request) -> draw(s, BackendServer.require(user), request));
        server.apis.put("redRainAdd", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            // Only the last red-rain reward can be doubled, once, and only for the amount given.
            Integer last = (Integer) u.extras.get("red_rain_last");
            int coin = request.optInt("coin", -1);
            if (request.optInt("type") != 2 || last == null || last != coin) {
                throw new BackendServer.ApiError(207, "没有可翻倍的奖励");
            }
            u.extras.remove("red_rain_last");
            return s.reward(u, "红包雨翻倍", coin, 0);
        });
    }

    public static Game game(JSONObject request) throws BackendServer.ApiError {
        Game game = GAMES.get(request.optString("type"));
        if (game == null) {
            throw new BackendServer.ApiError(404, "活动不存在");
        }
        return game;
    }

    public static String dayKey(Game game) {
        return "lottery_" + game.type + "_" + BackendServer.today();
    }

    public static int drawn(BackendServer.User user, Game game) {
        Integer times = (Integer) user.extras.get(dayKey(game));
        return times == null ? 0 : times;
    }

    public static JSONObject state(BackendServer.User user, Game game) throws Exception {
        return new JSONObject().put("type", game.type).put("current", drawn(user, game))
                .put("upper", game.upper).put("max", game.max);
    }

    /**
     * One draw. The prize shrinks as the user's coins grow; a draw after a video adds a tenth of the
     * ad's cpm. A red rain pays for the envelopes caught ("count", at most 50).
     */
    public static JSONObject draw(BackendServer server, BackendServer.User user, JSONObject request) throws Exception {
        Game game = game(request);
        int current = drawn(user, game);
        if (current >= game.max) {
            throw new BackendServer.ApiError(205, "今日次数已用完");
        }
        int cpm = request.optInt("cpm", -1);
        if (current >= game.upper && cpm < 0) {
            throw new BackendServer.ApiError(206, "请先观看视频");
        }
        int coins = Math.max(10, 200 - user.lubi / 50);
        if ("xshby".equals(game.type)) {
            coins = Math.max(0, Math.min(request.optInt("count"), 50)) * coins / 50;
        }
        if (cpm > 0) {
            coins += cpm / 10;
        }
        user.extras.put(dayKey(game), current + 1);
        Tasks.played(user, game.taskId);
        if ("xshby".equals(game.type)) {
            user.extras.put("red_rain_last", coins);
        }
        JSONObject data = server.reward(user, game.title, coins, 0);
        JSONObject state = state(user, game);
        for (String key : new String[]{"type", "current", "upper", "max"}) {
            data.put(key, state.get(key));
        }
        return data;
    }
}
