/*
 * Runs a WeChat sign-in end to end against the in-test backend. An auth request goes out through
 * the WeChat SDK, and WXEntryActivity receives the answer, broadcasts the code locally under
 * ACTION_WECHAT and finishes. The backend then accepts that code once and gives a different errno
 * on the second try.
 */
package com.health.jbym2oju2gh.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import lib.app.motion.business.settings.wechat.WechatSdk;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void passesWechatsCodeOnAndTheBackendTakesItOnce() throws Exception {
        BackendServer.start();
        // Clears the SDK singleton so that getInstance builds a fresh one for this test.
        WechatSdk.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        // Collects every code broadcast locally; the check below expects exactly one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("ACTION_WECHAT"));

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        assertTrue(WechatSdk.getInstance().api.sendReq(req));
        // The intent the SDK started is handed to WXEntryActivity, which must be finishing once it
        // has handled it.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals(1, codes.size());
        // a code is taken once
        JSONObject body = new JSONObject().put("code", codes.get(0));
        assertEquals(0, BackendServer.call("wechatLogin", body).getInt("errno"));
        // The same code sent a second time returns errno 40163 instead of 0.
        assertEquals(40163, BackendServer.call("wechatLogin", body).getInt("errno"));
    }
}
