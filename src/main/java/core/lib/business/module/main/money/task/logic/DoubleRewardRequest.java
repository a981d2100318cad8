/*
 * Sends the task id and ad cpm to "taskDouble" and handles the reply. On failure it notifies every
 * task listener, shows the backend's message and releases the pending callback. On success it
 * credits the coins through the store and notifies every reward callback. It then shows a reward
 * dialog whose dismissal releases the pending callback, or releases it directly when the activity
 * is gone.
 */
package core.lib.business.module.main.money.task.logic;

import android.app.Activity;
import android.content.DialogInterface;

import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import core.kit.ToastUtils;
import core.lib.business.module.main.money.task.dialog.TaskRewardDialog;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import framework.net.BaseRequest;
import makemoney.taskflow.CoinStore;

/**
 * Claims a task's reward once more after the doubling video ("taskDouble"), then shows the coins;
 * the reward callbacks hear that it was claimed.
 */
public class DoubleRewardRequest extends BaseRequest {
    public final CoinStore store;
    public final String taskId;
    public final int cpm;
    public final TaskEventHandler handler;

    public DoubleRewardRequest(CoinStore store, String taskId, int cpm, TaskEventHandler handler) {
        this.store = store;
        this.taskId = taskId;
        this.cpm = cpm;
        this.handler = handler;
    }

    @Override
    public String getEndpoint() {
        return "taskDouble";
    }

    @Override
    public JSONObject buildRequestBody() {
        try {
            // A JSON error gives a null body.
            return new JSONObject().put("task_id", taskId).put("cpm", cpm);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        // A null result covers both a failed call and a reply without data.
        JSONObject data = data(success, json);
        if (data == null) {
            // Every task listener hears the failure, and the message comes from the backend, or is
            // the network error when there was no reply.
            for (TaskEventHandler.TaskListener listener : handler.taskListeners) {
                listener.onTaskFailed(taskId);
            }
            ToastUtils.showToast(SignInRequest.message(json));
            handler.dismissPendingCallback();
            // The pending callback is released on each path, so the flow waiting on it never
            // hangs.
            return false;
        }
        // The store credits the coins and returns the amount that the dialog shows.
        int coins = store.applyReward(data, taskId);
        // The callbacks run before the activity check, so the claim is reported even when no
        // dialog can be shown.
        for (TaskEventHandler.RewardCallback callback : handler.rewardCallbacks) {
            callback.onRewardClaimed(taskId);
        }
        Activity activity = handler.activity;
        // A finishing or destroyed activity cannot show a dialog, so the pending callback is
        // released here instead.
        if (activity.isFinishing() || activity.isDestroyed()) {
            handler.dismissPendingCallback();
            return true;
        }
        // When the task is not found the source is null, and the dialog keeps the statistics' own
        // source.
        MakeMoneyItem task = store.findTask(taskId);
        TaskRewardDialog dialog = new TaskRewardDialog(activity, handler.adStatistics, false);
        // Only the dismissal is overridden; the buttons keep their default true, so any click
        // closes the dialog and ends up here.
        dialog.listener = new TaskRewardDialog.RewardDialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                handler.dismissPendingCallback();
            }
        };
        // The coins are already doubled, so canDouble is false: only the accept button shows.
        dialog.showReward(coins, false, task == null ? null : task.getDialogTag());
        return true;
    }
}
