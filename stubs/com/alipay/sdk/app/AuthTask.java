/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which can't be had here. The real
 * one opens Alipay for the user to authorize the app; this one authorizes at once and answers as
 * Alipay does: resultStatus "9000" and a result with result_code 200 and the auth code, which
 * Alipay makes for the target_id of the auth info ("AC" + target_id here) and the app's backend
 * then checks.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real call, so it must not run on the main thread. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String target = null;
        for (String pair : authInfo.split("&")) {
            if (pair.startsWith("target_id=")) {
                target = pair.substring("target_id=".length());
            }
        }
        Map<String, String> result = new HashMap<>();
        if (target == null || target.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "参数错误");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&auth_code=AC" + target + "&target_id=" + target);
        return result;
    }
}
