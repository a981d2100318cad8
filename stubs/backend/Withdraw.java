/*
 * Part of the backend stand-in (see BackendServer): the wallet. The "wallet" part of the task list
 * (withdraw amounts, the one-time amount, the cooldown and whether Alipay is authorized), the
 * Alipay authorization ("alipayAuthInfo" gives the info to authorize, "alipayAuth" takes the code
 * the Alipay stand-in returns), the withdrawal "qianbaoTixian" (checked against the balance and
 * lowering it), its records "tixianLiushui", and the coin and cash flows "lubiLiushui" and
 * "qianbaoLiushui", a page of 20 at a time.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Withdraw {
    public static final String[] AMOUNTS = {"0.3", "1", "5", "10", "50"};
    /** the new-user amount, which can be withdrawn once */
    public static final String ONE_TIME = "0.3";
    /** the wait after a withdrawal */
    public static final long COOLDOWN_MS = 30 * 60 * 1000L;
    public static final String APP_ID = "2021000000000000";

    public static void register(BackendServer server) {
        server.listParts.put("wallet", (s, user, request) -> wallet(user));
        server.apis.put("alipayAuthInfo", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            String target = UUID.randomUUID().toString().replace("-", "");
            u.extras.put("ali_target", target);
            return new JSONObject().put("auth_info", "apiname=com.alipay.account.auth&app_id=" + APP_ID
                    + "&method=alipay.open.auth.sdk.code.get&biz_type=openservice&product_id=APP_FAST_LOGIN"
                    + "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + target + "&sign_type=RSA2");
        });
        server.apis.put("alipayAuth", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            Object target = u.extras.get("ali_target");
            // Alipay gives the code for the target of the info it authorized.
            if (target == null || !request.optString("auth_code").equals("AC" + target)) {
                throw new BackendServer.ApiError(403, "支付宝授权失败");
            }
            u.extras.remove("ali_target");
            u.extras.put("ali_user_id", "2088" + u.uid);
            return new JSONObject().put("ali_user_id", u.extras.get("ali_user_id")).put("authorized", true);
        });
        server.apis.put("qianbaoTixian", (s, user, request) -> withdraw(BackendServer.require(user),
                request.optString("tixianAmount"), request.optString("real_name")));
        server.apis.put("tixianLiushui", (s, user, request) -> {
            BackendServer.User u = BackendServer.require(user);
            double total = 0;
            for (JSONObject record : records(u)) {
                total += record.optDouble("amount");
            }
            return BackendServer.page(records(u), request.optInt("page", 1))
                    .put("money", String.format(Locale.US, "%.2f", total));
        });
        server.apis.put("lubiLiushui", (s, user, request) ->
                BackendServer.page(BackendServer.require(user).coinFlows, request.optInt("page", 1)));
        server.apis.put("qianbaoLiushui", (s, user, request) ->
                BackendServer.page(BackendServer.require(user).cashFlows, request.optInt("page", 1)));
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> records(BackendServer.User u) {
        return (List<JSONObject>) u.extras.computeIfAbsent("withdrawals", k -> new ArrayList<JSONObject>());
    }

    public static boolean oneTimeUsed(BackendServer.User u) {
        return u.extras.containsKey("one_time_used");
    }

    public static long cooldownEnd(BackendServer.User u) {
        Long end = (Long) u.extras.get("withdraw_cooldown");
        return end == null ? 0 : end;
    }

    public static JSONObject wallet(BackendServer.User u) throws Exception {
        JSONArray amounts = new JSONArray();
        for (String amount : AMOUNTS) {
            if (!(amount.equals(ONE_TIME) && oneTimeUsed(u))) {
                amounts.put(amount);
            }
        }
        return new JSONObject().put("amounts", amounts).put("one_time_amount", oneTimeUsed(u) ? "" : ONE_TIME)
                .put("cooldown_end_time", cooldownEnd(u)).put("authorized", u.extras.containsKey("ali_user_id"));
    }

    public static JSONObject withdraw(BackendServer.User u, String amountText, String realName) throws Exception {
        if (!u.extras.containsKey("ali_user_id")) {
            throw new BackendServer.ApiError(305, "请先授权支付宝");
        }
        if (realName.trim().isEmpty()) {
            throw new BackendServer.ApiError(306, "请填写真实姓名");
        }
        if (System.currentTimeMillis() < cooldownEnd(u)) {
            throw new BackendServer.ApiError(302, "提现冷却中");
        }
        if (!wallet(u).getJSONArray("amounts").toString().contains("\"" + amountText + "\"")) {
            throw new BackendServer.ApiError(303, "提现金额不可用");
        }
        double amount = Double.parseDouble(amountText);
        if (amount > u.qianbao) {
            throw new BackendServer.ApiError(304, "余额不足");
        }
        u.qianbao = Math.round((u.qianbao - amount) * 100) / 100.0;
        String text = String.format(Locale.US, "%.2f", amount);
        u.cashFlows.add(0, BackendServer.flow("提现", "-" + text));
        // The stand-in pays out at once: status 200 paid (199 failed, others pending).
        records(u).add(0, BackendServer.flow("提现", text).put("status", 200).put("real_name", realName));
        if (amountText.equals(ONE_TIME)) {
            u.extras.put("one_time_used", true);
        }
        u.extras.put("withdrawn", true);
        u.extras.put("withdraw_cooldown", System.currentTimeMillis() + COOLDOWN_MS);
        return new JSONObject().put("qianbao_balance", u.qianbao);
    }
}
