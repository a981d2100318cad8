/*
 * Part of the backend stand-in (see BackendServer): the main screen's pop rules ("guideConfig"),
 * the user's guide state ("guideState"), and the recommend pop's picture, served at
 * {base}/image/recommend.png.
 */
package backend;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Guide {

    public static void register(BackendServer server) {
        server.apis.put("guideConfig", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            String base = BackendServer.url();
            JSONObject config = new JSONObject()
                    .put("new_user", new JSONObject().put("max_times", 3).put("interval_seconds", 0)
                            .put("money", MakeMoney.NEW_USER_REWARD))
                    .put("sign_in", new JSONObject().put("max_times", 2).put("interval_seconds", 600))
                    .put("recommend", new JSONObject().put("max_times", 1).put("interval_seconds", 0)
                            .put("image_url", base + "/image/recommend.png"))
                    .put("h5", new JSONObject().put("max_times", 3).put("interval_seconds", 300)
                            .put("idle_check_seconds", 30));
            JSONObject exit = new JSONObject();
            // each pop points to the page of its H5 task
            String[] names = {"ttlxj", "xyzp", "ndyj", "xshby"};
            String[] tasks = {"tiantianlingxianjin", "bt_xingyunzhuanpan", "niudanyoujiang", "xianshihongbaoyu"};
            for (int i = 0; i < names.length; i++) {
                Tasks.Task task = Tasks.ALL.get(tasks[i]);
                String url = task.url;
                config.put(names[i], new JSONObject().put("url", url));
                exit.put(names[i], new JSONObject().put("title", task.title).put("desc", "再玩一次赢金币")
                        .put("url", url).put("max_times", 2).put("interval_seconds", 60));
            }
            config.put("exit_h5", exit);
            // Once the new-user reward is taken, there is no new-user pop.
            if (u.extras.containsKey("new_user_reward")) {
                config.remove("new_user");
            }
            return config;
        });
        server.apis.put("guideState", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            return new JSONObject().put("new_user", !u.extras.containsKey("new_user_reward"));
        });
        server.server.createContext(server.basePath + "/image/", exchange -> {
            BufferedImage image = new BufferedImage(300, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xFF, 0x5A, 0x1F));
            g.fillRect(0, 0, 300, 360);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                bytes.writeTo(out);
            }
            exchange.close();
        });
    }
}
