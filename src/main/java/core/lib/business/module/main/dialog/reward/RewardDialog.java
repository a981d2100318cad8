/*
 * A plain coin dialog whose only button closes it. The caller's dismiss listener hears every way
 * it closes.
 */
package core.lib.business.module.main.dialog.reward;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import framework.dialog.BaseDialog;

/**
 * Shows the coins just given, with one button that closes it.
 */
public class RewardDialog extends BaseDialog {
    public final TextView amountView;

    public RewardDialog(Activity activity, int amount, DialogInterface.OnDismissListener dismissListener) {
        super(activity, R.style.common_dialog);
        setContentView(R.layout.dialog_reward);
        amountView = findViewById(R.id.reward_amount);
        // The amount goes into the formatted string resource, so 50 coins gives that string filled
        // with 50.
        amountView.setText(activity.getString(R.string.reward_dialog_coins, amount));
        // The button only closes the dialog; any reaction belongs in the dismiss listener.
        findViewById(R.id.reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on any dismissal, whether from the button or from the back key, since a cancel also
        // dismisses.
        setOnDismissListener(dismissListener);
    }
}
