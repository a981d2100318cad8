package core.lib.business.module.main.money.task.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;

import framework.dialog.BaseDialog;
import stats.Analytics;

/**
 * The reward dialog of the task flow: the coins given, the action button (double through a video,
 * or accept) and the skip button. The listener hears each button, the back key and the dismissal;
 * a button click closes the dialog when its listener method returns true.
 */
public class TaskRewardDialog extends BaseDialog {
    public final Activity activity;
    public final AdStatisticsImpl adStatistics;
    /** a notice without coins, such as "so sorry" */
    public final boolean notice;
    public final TextView titleView;
    public final TextView amountView;
    public final TextView actionView;
    public final View skipView;
    public RewardDialogListener listener = new RewardDialogListener();
    public String source;

    /** Every method has a body, so a listener overrides only what it needs. */
    public static class RewardDialogListener {
        /** the skip button */
        public boolean onPrimaryClick(DialogInterface dialog) {
            return true;
        }

        /** the action button */
        public boolean onSecondaryClick(DialogInterface dialog) {
            return true;
        }

        public boolean onCancelled(DialogInterface dialog) {
            return true;
        }

        public void onDismissed(DialogInterface dialog) {
        }
    }

    public TaskRewardDialog(Activity activity, AdStatisticsImpl adStatistics, boolean notice) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        this.adStatistics = adStatistics;
        this.notice = notice;
        source = adStatistics == null ? null : adStatistics.getSource();
        setContentView(R.layout.dialog_task_reward);
        titleView = findViewById(R.id.task_reward_title);
        amountView = findViewById(R.id.task_reward_amount);
        actionView = findViewById(R.id.task_reward_action);
        skipView = findViewById(R.id.task_reward_skip);
        titleView.setText(R.string.reward_dialog_title);
        amountView.setVisibility(notice ? View.GONE : View.VISIBLE);
        actionView.setText(R.string.reward_dialog_double);
        actionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_coin, 0, 0, 0);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onSecondaryClick(TaskRewardDialog.this)) {
                    dismiss();
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onPrimaryClick(TaskRewardDialog.this)) {
                    dismiss();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancelled(dialog);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed(dialog);
            }
        });
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Shows the coins given. With canDouble the action doubles them through a video and skip
     * keeps them; otherwise the action accepts them. A source given replaces the statistics' one.
     */
    public void showReward(int coins, boolean canDouble, String source) {
        if (source != null && !source.isEmpty()) {
            setSource(source);
        }
        amountView.setText(activity.getString(R.string.reward_dialog_coins, coins));
        if (canDouble) {
            actionView.setText(R.string.reward_dialog_double);
            actionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_coin, 0, 0, 0);
            skipView.setVisibility(View.VISIBLE);
        } else {
            actionView.setText(R.string.reward_dialog_ok);
            actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            skipView.setVisibility(View.GONE);
        }
        show();
    }

    @Override
    public void show() {
        super.show();
        Analytics.getInstance().onEvent("reward_dialog", "show_" + source);
    }
}
