/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) and the WeChat app, which can't be had
 * here. The phone's WeChat account is the static openId and nickname; `installed` says whether
 * WeChat is on the phone. A sign-in authorization is granted at once: like WeChat, it starts the
 * app's <package>.wxapi.WXEntryActivity with the answer, whose code the backend stand-in takes
 * ("wx." and the base64 of {openid, nickname, headimgurl, n}).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class WXAPIFactory {
    public static boolean installed = true;
    public static String openId = "o_wx_phone_owner";
    public static String nickname = "微信用户";
    public static String headImgUrl = "";
    public static final AtomicInteger issued = new AtomicInteger();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The appId and checkSignature arguments are ignored here, while the real SDK uses
        // checkSignature to verify the installed WeChat's signature.
        return new Api(context.getApplicationContext());
    }

    public static class Api implements IWXAPI {
        public final Context context;
        public String appId;

        public Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // The real SDK also accepts other request types, such as message sharing, but this
            // stub returns false for anything but a sign-in request.
            if (!installed || appId == null || !(req instanceof SendAuth.Req)) {
                return false;
            }
            String code;
            try {
                JSONObject account = new JSONObject().put("openid", openId).put("nickname", nickname)
                        .put("headimgurl", headImgUrl).put("n", issued.incrementAndGet());
                code = "wx." + Base64.encodeToString(account.toString().getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (Exception e) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("_wxapi_command_type", SendAuth.TYPE)
                    .putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK)
                    .putExtra("_wxapi_sendauth_resp_token", code)
                    .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
            resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
            resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
            handler.onResp(resp);
            return true;
        }
    }
}
