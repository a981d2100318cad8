package core.app.sport.module.page.earn.task.logic;

import android.text.TextUtils;

import org.json.JSONObject;

import framework.net.BaseRequest;
import makemoney.taskflow.CoinStore;

/**
 * Claims the reward of the current meal after its video. The store takes the new coins; the
 * callback gets the coins given, or the failure with the backend's errno (202: every meal of the
 * day is claimed; -1: no reply).
 */
public class MealRequest extends BaseRequest {
    public final String taskId;
    public final int cpm;
    public final Callback callback;

    public interface Callback {
        void onSuccess(int coinCount, String msg);

        void onFailure(String failedMsg, int errno, String msg);
    }

    public MealRequest(String taskId, int cpm, Callback callback) {
        this.taskId = taskId;
        this.cpm = cpm;
        this.callback = callback;
    }

    @Override
    public String getEndpoint() {
        return "meal";
    }

    @Override
    public JSONObject buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("task_id", taskId);
            if (cpm >= 0) {
                body.put("cpm", cpm);
            }
        } catch (Exception ignored) {
        }
        return body;
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        int errno = json == null ? -1 : json.optInt("errno", -1);
        String msg = json == null ? null : json.optString("msg", null);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (success && errno == 0 && data != null) {
            callback.onSuccess(CoinStore.instance.applyReward(data, taskId), msg);
            return true;
        }
        callback.onFailure(TextUtils.isEmpty(msg) ? "网络错误，请稍后重试" : msg, errno, msg);
        return false;
    }
}
