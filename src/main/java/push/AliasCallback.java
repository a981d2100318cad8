package push;

import com.umeng.message.UTrack;

import lib.app.framework.utils.log.AppLogger;

/**
 * Logs how an alias call to the push service ended.
 */
public class AliasCallback implements UTrack.ICallBack {
    @Override
    public void onMessage(boolean isSuccess, String message) {
        AppLogger.info("UmengPush", "alias result:", isSuccess, message);
    }
}
