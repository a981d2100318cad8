package com.health.jbym2oju2gh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.health.jbym2oju2gh.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import core.kit.ToastUtils;
import lib.app.motion.business.settings.wechat.WechatSdk;

/**
 * WeChat starts this screen with its answer (the SDK requires this class name). A granted sign-in
 * goes on to the login screen as the local "ACTION_WECHAT" broadcast with the code; the screen
 * closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatSdk.getInstance().api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WechatSdk.getInstance().api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("ACTION_WECHAT").putExtra("code", ((SendAuth.Resp) resp).code);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else {
            ToastUtils.showToast(R.string.wechat_auth_failed);
        }
    }
}
