/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server (the JDK's
 * built-in one) that keeps users, coins (lubi), balance (qianbao), task states and coin and cash
 * flows in memory, and answers each endpoint the app calls (POST {base}/{endpoint} with a JSON
 * body) with {errno, msg, data} computed from the request and that state. The tests and the start
 * command run it in-process, on the port of the "app.api.url" system property.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    public static final String DEFAULT_URL = "http://localhost:18080/api";
    public static BackendServer running;

    /** One endpoint: returns the reply's data, or throws ApiError. */
    public interface Api {
        Object call(BackendServer server, User user, JSONObject request) throws Exception;
    }

    /** A reply with errno other than 0. */
    public static class ApiError extends Exception {
        public final int errno;

        public ApiError(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    public static class User {
        public final String uid;
        /** 0 visitor, 1 WeChat */
        public int type;
        public String nickname;
        public String avatar;
        public String phone;
        public String inviteCode;
        public int lubi;
        public double qianbao;
        /** times each task was done, today for daily tasks */
        public final Map<String, Integer> done = new HashMap<>();
        public String doneDay = today();
        public final List<JSONObject> coinFlows = new ArrayList<>();
        public final List<JSONObject> cashFlows = new ArrayList<>();
        /** anything an area keeps for the user */
        public final Map<String, Object> extras = new HashMap<>();

        public User(String uid) {
            this.uid = uid;
            this.inviteCode = "I" + uid;
        }

        public int doneTimes(String taskId) {
            if (!today().equals(doneDay)) {
                // A new day: daily tasks start again.
                for (Tasks.Task task : Tasks.ALL.values()) {
                    if (task.daily) {
                        done.remove(task.id);
                    }
                }
                doneDay = today();
            }
            Integer times = done.get(taskId);
            return times == null ? 0 : times;
        }

        public JSONObject toJson() throws Exception {
            return new JSONObject().put("uid", uid).put("uid_type", type).put("nickname", nickname)
                    .put("avatar", avatar).put("phone", phone).put("invite_code", inviteCode);
        }
    }

    public final HttpServer server;
    public final String basePath;
    public final Map<String, Api> apis = new ConcurrentHashMap<>();
    /** parts an area adds to the "taskList" reply, by key */
    public final Map<String, Api> listParts = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final AtomicInteger nextUid = new AtomicInteger(10000);

    public BackendServer(HttpServer server, String basePath) {
        this.server = server;
        this.basePath = basePath;
        apis.put("userRefresh", (s, user, request) -> {
            // With no known account, a new visitor is made.
            if (user == null) {
                user = s.newUser(0);
            }
            return user.toJson();
        });
        Tasks.register(this);
        Guide.register(this);
        MakeMoney.register(this);
        Lottery.register(this);
        Home.register(this);
        Account.register(this);
    }

    public static String url() {
        return System.getProperty("app.api.url", DEFAULT_URL);
    }

    /**
     * Starts the server on the port of the base url, once per JVM. When the port is already taken
     * by this JVM's server (started from another class loader), that one serves.
     */
    public static synchronized BackendServer start() throws Exception {
        if (running != null) {
            return running;
        }
        URI uri = URI.create(url());
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
        } catch (BindException e) {
            return null;
        }
        BackendServer backend = new BackendServer(http, uri.getPath());
        http.createContext(uri.getPath() + "/", backend::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        running = backend;
        return backend;
    }

    public User newUser(int type) {
        User user = new User(String.valueOf(nextUid.incrementAndGet()));
        user.type = type;
        users.put(user.uid, user);
        return user;
    }

    public void handle(HttpExchange exchange) {
        JSONObject reply = new JSONObject();
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(basePath.length() + 1);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            reply.put("errno", 0).put("msg", "ok").put("data", dispatch(endpoint, request));
        } catch (ApiError e) {
            try {
                reply.put("errno", e.errno).put("msg", e.getMessage());
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            try {
                reply.put("errno", 500).put("msg", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        try {
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }

    public Object dispatch(String endpoint, JSONObject request) throws Exception {
        Api api = apis.get(endpoint);
        if (api == null) {
            throw new ApiError(404, "unknown endpoint " + endpoint);
        }
        String uid = request.optString("uid", request.optString("user_id", ""));
        User user = users.get(uid);
        synchronized (this) {
            return api.call(this, user, request);
        }
    }

    /** The user of the request; an unknown user is an error. */
    public static User require(User user) throws ApiError {
        if (user == null) {
            throw new ApiError(401, "用户不存在");
        }
        return user;
    }

    /**
     * Gives the user coins and cash, records the flows, and returns the reply data the app reads
     * after a reward.
     */
    public JSONObject reward(User user, String title, int coins, double cash) throws Exception {
        user.lubi += coins;
        user.qianbao = Math.round((user.qianbao + cash) * 100) / 100.0;
        if (coins != 0) {
            user.coinFlows.add(0, flow(title, String.valueOf(coins)));
        }
        if (cash != 0) {
            user.cashFlows.add(0, flow(title, String.format(Locale.US, "%.2f", cash)));
        }
        return new JSONObject().put("lubi", user.lubi).put("lubi_change_amount", coins)
                .put("jinbi_change_amount", coins).put("qianbao", user.qianbao);
    }

    public static JSONObject flow(String title, String amount) throws Exception {
        return new JSONObject().put("title", title).put("amount", amount)
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    /** One page of 20 records, newest first: {list, is_last_page}. */
    public static JSONObject page(List<JSONObject> records, int page) throws Exception {
        int from = Math.max(0, (page - 1) * 20);
        int to = Math.min(records.size(), from + 20);
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            list.put(records.get(i));
        }
        return new JSONObject().put("list", list).put("is_last_page", to >= records.size());
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Posts a request to the running backend, as the app does, and returns its reply. */
    public static JSONObject call(String endpoint, JSONObject body) throws Exception {
        java.net.HttpURLConnection connection =
                (java.net.HttpURLConnection) new java.net.URL(url() + "/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
