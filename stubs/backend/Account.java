/*
 * Part of the backend stand-in (see BackendServer): the me tab's endpoints. "smsSend" issues a
 * 6-digit code for a phone (the SMS itself goes to `inbox`, which plays the phone), "bindPhone"
 * binds the phone with that code, "wechatLogin" signs in with a WeChat authorization code (as the
 * WeChat stand-in in stubs/com/tencent makes them), and "updateCheck" compares the app's version
 * with the newest release.
 */
package backend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Account {
    /** the last code texted to each phone */
    public static final Map<String, String> inbox = new ConcurrentHashMap<>();
    public static final Set<String> usedWechatCodes = ConcurrentHashMap.newKeySet();
    public static final Random random = new Random();

    /** the newest release */
    public static int latestVersionCode = 1;
    public static String latestVersionName = "1.0";
    public static String latestChanges = "";
    public static String apkUrl = "https://download.example/jbym2oju2gh.apk";

    public static void register(BackendServer server) {
        server.apis.put("smsSend", (s, user, request) -> sendCode(BackendServer.require(user), request.optString("phone")));
        server.apis.put("bindPhone", (s, user, request) -> bindPhone(s, BackendServer.require(user),
                request.optString("phone"), request.optString("sms_code")));
        server.apis.put("wechatLogin", (s, user, request) -> wechatLogin(s, request.optString("code")));
        server.apis.put("updateCheck", (s, user, request) -> {
            boolean newer = latestVersionCode > request.optInt("version_code");
            return new JSONObject().put("has_update", newer).put("version_code", latestVersionCode)
                    .put("version_name", latestVersionName).put("changes", latestChanges)
                    .put("url", newer ? apkUrl : "");
        });
    }

    public static Object sendCode(BackendServer.User user, String phone) throws Exception {
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(400, "手机号格式不正确");
        }
        Long sentAt = (Long) user.extras.get("sms_time_" + phone);
        if (sentAt != null && System.currentTimeMillis() - sentAt < 60000L) {
            throw new BackendServer.ApiError(429, "验证码发送太频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        user.extras.put("sms_code_" + phone, code);
        user.extras.put("sms_time_" + phone, System.currentTimeMillis());
        inbox.put(phone, code);
        return new JSONObject().put("phone", phone);
    }

    /** A code is good for 5 minutes and once; a phone binds to one account. */
    public static Object bindPhone(BackendServer server, BackendServer.User user, String phone, String code) throws Exception {
        Long sentAt = (Long) user.extras.get("sms_time_" + phone);
        if (code.isEmpty() || !code.equals(user.extras.get("sms_code_" + phone))
                || System.currentTimeMillis() - sentAt > 300000L) {
            throw new BackendServer.ApiError(402, "验证码错误或已过期");
        }
        for (BackendServer.User other : server.users.values()) {
            if (other != user && phone.equals(other.phone)) {
                throw new BackendServer.ApiError(403, "该手机号已绑定其他账号");
            }
        }
        user.extras.remove("sms_code_" + phone);
        user.phone = phone;
        return user.toJson();
    }

    /**
     * The code carries the WeChat account (base64 of {openid, nickname, headimgurl}) and can be
     * used once. The account's user is found by its openid, or made as a new WeChat user.
     */
    public static Object wechatLogin(BackendServer server, String code) throws Exception {
        JSONObject account;
        try {
            account = new JSONObject(new String(Base64.getUrlDecoder().decode(code.substring(code.indexOf('.') + 1)),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new BackendServer.ApiError(40029, "微信授权码无效");
        }
        String openId = account.optString("openid");
        if (!code.startsWith("wx.") || openId.isEmpty()) {
            throw new BackendServer.ApiError(40029, "微信授权码无效");
        }
        if (!usedWechatCodes.add(code)) {
            throw new BackendServer.ApiError(40163, "微信授权码已使用");
        }
        for (BackendServer.User user : server.users.values()) {
            if (openId.equals(user.extras.get("openid"))) {
                return user.toJson();
            }
        }
        BackendServer.User user = server.newUser(1);
        user.extras.put("openid", openId);
        user.nickname = account.optString("nickname", null);
        user.avatar = account.optString("headimgurl", null);
        return user.toJson();
    }
}
