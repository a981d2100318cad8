package app.core.motion.business.main.guide;

import android.os.SystemClock;

import com.talrobex.motion.business.main.guide.MainGuideManager;

import org.json.JSONObject;

import app.core.motion.server.api.ServerApi;
import framework.net.BaseRequest;
import lib.core.framework.net.request.StatReporter;
import shared.lib.motion.business.main.guide.ExitGuideConfig;

/**
 * The pop rules (configResult, parsed into configs) and the user's guide state, each pulled from
 * the backend. When one arrives, a new-user pop that waited for it is tried again.
 */
public class GuideConfig {
    /** rules older than this are pulled again */
    public static final long CONFIG_MAX_AGE = 10 * 60 * 1000L;

    public JSONObject configResult;
    public JSONObject guideState;
    public GuideConfigs configs;
    /** the exit guide of the H5 pages */
    public ExitGuideConfig exitH5Config;
    public long configTime;

    public static boolean needPullConfig() {
        GuideConfig config = MainGuideManager.InstanceHolder.instance.guideConfig;
        return config.configResult == null || SystemClock.elapsedRealtime() - config.configTime > CONFIG_MAX_AGE;
    }

    public void pullGuideState() {
        StatReporter.send(null, ServerApi.guideModule, new BaseRequest() {
            @Override
            public String getEndpoint() {
                return "guideState";
            }

            @Override
            public boolean onResponse(boolean success, JSONObject json) {
                JSONObject data = data(success, json);
                if (data == null) {
                    return false;
                }
                guideState = data;
                MainGuideManager.InstanceHolder.instance.trigPendingNewUserPop();
                return true;
            }
        });
    }

    /** Pulls the pop rules into the guide manager's config. */
    public static class ConfigCallback extends BaseRequest {
        @Override
        public String getEndpoint() {
            return "guideConfig";
        }

        @Override
        public boolean onResponse(boolean success, JSONObject json) {
            JSONObject data = data(success, json);
            if (data == null) {
                return false;
            }
            GuideConfig config = MainGuideManager.InstanceHolder.instance.guideConfig;
            config.configResult = data;
            config.configs = GuideConfigs.parse(data);
            config.exitH5Config = ExitGuideConfig.parse(data.optJSONObject("exit_h5"));
            config.configTime = SystemClock.elapsedRealtime();
            MainGuideManager.InstanceHolder.instance.trigPendingNewUserPop();
            return true;
        }
    }
}
