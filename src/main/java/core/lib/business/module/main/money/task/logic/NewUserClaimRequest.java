package core.lib.business.module.main.money.task.logic;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

import org.json.JSONObject;

import core.kit.ToastUtils;
import framework.net.BaseRequest;
import makemoney.taskflow.CoinStore;

/**
 * Claims the new-user reward after its video ("newUserReward"). The handler shows the coins, or
 * the "so sorry" notice when the backend refuses (it was claimed already).
 */
public class NewUserClaimRequest extends BaseRequest {
    public final CoinStore store;
    public final TaskEventHandler handler;

    public NewUserClaimRequest(CoinStore store, TaskEventHandler handler) {
        this.store = store;
        this.handler = handler;
    }

    @Override
    public String getEndpoint() {
        return "newUserReward";
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        if (!success || json == null) {
            ToastUtils.showToast(R.string.net_error);
            handler.dismissPendingCallback();
            return false;
        }
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("errno", -1) != 0 || data == null) {
            handler.showRewardDialog(false, 0);
            return false;
        }
        handler.showRewardDialog(true, store.applyReward(data, "new_user_task2"));
        return true;
    }
}
