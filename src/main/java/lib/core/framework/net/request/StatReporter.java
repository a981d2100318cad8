package lib.core.framework.net.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import core.lib.business.global.thread.ThreadPools;
import framework.net.BaseRequest;
import lib.app.framework.utils.log.AppLogger;
import lib.core.framework.thread.MainHandler;
import stats.Analytics;
import user.api.ServerConfig;
import user.data.UserManager;

import org.json.JSONObject;

/**
 * Sends requests to the backend: POST {url}/{endpoint} with a JSON body, to which the user's uid
 * is added. The reply {errno, msg, data} is handed to the request on the main thread, unless its
 * tag was cancelled meanwhile.
 */
public class StatReporter {
    public static final List<Call> pending = new CopyOnWriteArrayList<>();

    /** A request on its way, with its tag. */
    public static class Call {
        public final Object tag;
        public volatile boolean cancelled;

        public Call(Object tag) {
            this.tag = tag;
        }
    }

    public static void send(Object tag, String url, BaseRequest request) {
        execute(tag, ThreadPools.io, url, request);
    }

    public static void post(Object tag, String url, BaseRequest request) {
        send(tag, url, request);
    }

    /** Runs the request on the executor, against the backend's base url. */
    public static void execute(Object tag, Executor executor, BaseRequest request) {
        execute(tag, executor, ServerConfig.apiUrl, request);
    }

    public static void execute(final Object tag, Executor executor, final String url, final BaseRequest request) {
        final Call call = new Call(tag);
        pending.add(call);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject reply = postSync(tag, url, request);
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(call);
                        if (!call.cancelled) {
                            request.onResponse(reply != null, reply);
                        }
                    }
                });
            }
        });
    }

    /** Drops the replies of the pending requests sent with this tag. */
    public static void cancel(Object tag) {
        for (Call call : pending) {
            if (tag != null && tag.equals(call.tag)) {
                call.cancelled = true;
            }
        }
    }

    /** Sends on the calling thread and returns the reply, or null when the backend could not be reached. */
    public static JSONObject postSync(Object tag, String url, BaseRequest request) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = request.body();
            if (!body.has("uid")) {
                body.put("uid", UserManager.getInstance().uid);
            }
            connection = (HttpURLConnection) new URL(url + "/" + request.endpoint()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            AppLogger.warn("StatReporter", request.endpoint() + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reports a page statistic. */
    public static void report(String name) {
        Analytics.getInstance().onEvent("report", name);
    }
}
