/*
 * Reports a closed reward dialog to every reward callback of the handler, with the task id and the
 * coins that were shown.
 */
package makemoney.taskflow;

import android.content.DialogInterface;

import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;

import makemoney.dialog.RewardDialog;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;

public class TaskDialogCallback extends RewardDialog.Callback {
    public final TaskEventHandler handler;
    public final MakeMoneyItem task;
    public final int reward;

    public TaskDialogCallback(TaskEventHandler handler, MakeMoneyItem task, int reward) {
        this.handler = handler;
        this.task = task;
        this.reward = reward;
    }

    @Override
    public void onDialogDismissed(DialogInterface dialog) {
        // The list is read when the dialog closes, so callbacks added while it was open are told
        // too.
        for (TaskEventHandler.RewardCallback callback : handler.rewardCallbacks) {
            callback.onRewardDismissed(task.taskId, reward);
        }
    }
}
