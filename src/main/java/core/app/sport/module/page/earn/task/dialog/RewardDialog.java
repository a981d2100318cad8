/*
 * A pop-up built from dialog_home_reward whose one button dismisses it. show(strRes, amount,
 * source) formats the amount into the message, logs a "reward_dialog" event with the source,
 * reports the show through the statistics if any, and then shows the dialog. Every dismissal, by
 * button or otherwise, is forwarded to dismissListener.
 */
package core.app.sport.module.page.earn.task.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;

import stats.Analytics;

/**
 * The home tab's reward pop-up: the coins given, and a button that closes it. The statistics, when
 * given, report the pop-up shown; the source names where it came from in the analytics.
 */
public class RewardDialog extends Dialog {
    public final AdStatisticsImpl statistics;
    public final TextView messageView;
    /**
     * Read at dismiss time, so it can be set after construction as long as that is before the
     * dialog closes; null means nobody is told.
     */
    public OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public RewardDialog(FragmentActivity activity, AdStatisticsImpl statistics, boolean cancelable) {
        super(activity, R.style.common_dialog);
        this.statistics = statistics;
        setContentView(R.layout.dialog_home_reward);
        // With false, the back key and taps outside don't close it, so only the button does.
        setCancelable(cancelable);
        messageView = findViewById(R.id.home_reward_message);
        findViewById(R.id.home_reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public void show(int strRes, int amount, String source) {
        // strRes must take the amount as its single format argument.
        messageView.setText(getContext().getString(strRes, amount));
        Analytics.getInstance().onEvent("reward_dialog", source);
        if (statistics != null) {
            statistics.reportShow();
        }
        show();
    }
}
