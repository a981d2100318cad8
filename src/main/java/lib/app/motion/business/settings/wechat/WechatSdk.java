package lib.app.motion.business.settings.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import env.app.global.holder.AppHolder;

/**
 * The app's handle on WeChat, registered with the app's WeChat id on first use.
 */
public class WechatSdk {
    public static final String APP_ID = "wx3c0f7a5e1b9d2468";
    public static WechatSdk instance;

    public final IWXAPI api;

    private WechatSdk() {
        api = WXAPIFactory.createWXAPI(AppHolder.context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WechatSdk getInstance() {
        if (instance == null) {
            instance = new WechatSdk();
        }
        return instance;
    }
}
