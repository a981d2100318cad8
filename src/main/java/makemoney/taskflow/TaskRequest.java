package makemoney.taskflow;

import org.json.JSONObject;

import framework.net.BaseRequest;

/**
 * Claims a task's reward from the backend. cpm-based tasks send the ad's cpm in coins; once the
 * reply is in, coins holds what was given and message the backend's message, and the store has
 * the new coins.
 */
public class TaskRequest extends BaseRequest {
    public final String taskId;
    public int coins;
    public int errno;
    public String message;

    public TaskRequest(String taskId, int coins) {
        this.taskId = taskId;
        this.coins = coins;
    }

    @Override
    public String getEndpoint() {
        return "taskComplete";
    }

    @Override
    public JSONObject buildRequestBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("task_id", taskId);
            jo.put("cpm", coins);
        } catch (Exception ignored) {
        }
        return jo;
    }

    /** Returns true when the reward was given. */
    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        if (!success || json == null) {
            errno = -1;
            message = null;
            return false;
        }
        errno = json.optInt("errno", -1);
        message = json.optString("msg");
        JSONObject data = json.optJSONObject("data");
        if (errno != 0 || data == null) {
            return false;
        }
        coins = CoinStore.instance.applyReward(data, taskId);
        return true;
    }
}
