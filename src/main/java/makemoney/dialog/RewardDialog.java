package makemoney.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;

import core.lib.business.module.main.money.task.dialog.TaskRewardDialog;

/**
 * The task reward dialog under the names the task completion uses: show(...), which titles it, and
 * a callback that hears the dismissal.
 */
public class RewardDialog extends TaskRewardDialog {
    public Callback callback;

    public static class Callback extends TaskRewardDialog.RewardDialogListener {
        @Override
        public void onDismissed(DialogInterface dialog) {
            onDialogDismissed(dialog);
        }

        public void onDialogDismissed(DialogInterface dialog) {
        }
    }

    public RewardDialog(Activity activity, AdStatisticsImpl adStatistics, boolean notice) {
        super(activity, adStatistics, notice);
    }

    public void show(int coins, boolean canDouble, String title) {
        if (callback != null) {
            listener = callback;
        }
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        }
        showReward(coins, canDouble, null);
    }
}
