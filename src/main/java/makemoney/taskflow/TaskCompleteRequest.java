/*
 * Completion call for one task. The parent request decides success; on success the task marks
 * sign-in done when it is the sign-in one, tells task listeners and reward callbacks, and shows a
 * reward dialog, while on failure it tells task listeners and toasts the server message. The
 * handler must be a TaskEventHandler, and the task is looked up in the store by id.
 */
package makemoney.taskflow;

import android.text.TextUtils;

import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;
import com.talrobex.motion.business.main.video.VideoCountHelper;

import core.kit.ToastUtils;
import lib.app.framework.utils.log.AppLogger;
import makemoney.dialog.RewardDialog;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCompleteRequest extends TaskRequest {
    public final CoinStore store;
    public final CoinStore.Callbacks handler;

    public TaskCompleteRequest(CoinStore store, String taskId, int coins, CoinStore.Callbacks handler) {
        super(taskId, coins);
        this.store = store;
        this.handler = handler;
    }

    @Override
    public boolean onResponse(boolean success, JSONObject json) {
        success = super.onResponse(success, json);
        MakeMoneyItem task = store.findTask(taskId);
        // An unknown id is only logged; the success branch then does nothing and the failure
        // branch still shows the message.
        if (task == null) {
            AppLogger.d("make_money", "error no this task", taskId);
        }
        if (success) {
            TaskEventHandler eventHandler = (TaskEventHandler) handler;
            if (task != null) {
                boolean isSignInItem = task instanceof SignInHeaderItem;
                boolean isSignInTask = TextUtils.equals(task.taskId, "bt_wanchengqiandao");
                // Either test marks sign-in done: a SignInHeaderItem row, or any task whose id is
                // bt_wanchengqiandao.
                if (isSignInItem || isSignInTask) {
                    SignInHeaderItem.onSignedIn();
                }
                for (TaskEventHandler.TaskListener listener : eventHandler.taskListeners) {
                    listener.onTaskCompleted(task.taskId);
                }
                for (TaskEventHandler.RewardCallback callback : eventHandler.rewardCallbacks) {
                    callback.onSuccess(task.taskId);
                }
                // Replaces the handler's previous statistics object with one keyed by this task's
                // id and hands it to the dialog.
                eventHandler.adStatistics = new AdStatisticsImpl(task.taskId);
                // Listeners have already been told by now; only the dialog is skipped, since
                // showing one on a finishing or destroyed activity fails.
                if (!eventHandler.activity.isFinishing() && !eventHandler.activity.isDestroyed()) {
                    RewardDialog dialog = new RewardDialog(eventHandler.activity, eventHandler.adStatistics, false);
                    // The callback keeps the task and coin count so dismissing the dialog can
                    // report them.
                    dialog.callback = new TaskDialogCallback(eventHandler, task, coins);
                    dialog.show(coins, false, task.getTitle());
                }
            }
        } else {
            TaskEventHandler taskEventHandler = (TaskEventHandler) handler;
            if (task != null) {
                for (TaskEventHandler.TaskListener listener : taskEventHandler.taskListeners) {
                    listener.onTaskFailed(task.taskId);
                }
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        }
        return success;
    }

    @Override
    public JSONObject buildRequestBody() {
        JSONObject jo = super.buildRequestBody();
        // Only the small_video task sends the watched-video count; a failed put is printed and the
        // body goes out without it.
        if (TextUtils.equals(taskId, "small_video")) {
            try {
                jo.put("video_num", VideoCountHelper.videoCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo;
    }
}
