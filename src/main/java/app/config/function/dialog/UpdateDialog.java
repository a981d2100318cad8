/*
 * One dialog over one layout that switches between two states: startLoading shows the spinner,
 * hides the button bar and turns off back and outside cancel, while showUpdate hides the spinner,
 * shows the message and buttons, makes the dialog cancelable again and shows it. The "later"
 * button is wired once in the constructor; the confirm listener is replaced on each showUpdate, so
 * only the latest onConfirm runs.
 */
package app.config.function.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

/**
 * The update dialog: a spinner with a message while the check runs, then the new version's notes
 * with "later" and "update" buttons.
 */
public class UpdateDialog extends Dialog {
    public final TextView messageView;
    public final ProgressBar loadingView;
    public final View buttonBar;
    public final View cancelView;
    public final View confirmView;

    public UpdateDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_update);
        messageView = findViewById(R.id.update_message);
        loadingView = findViewById(R.id.update_loading);
        buttonBar = findViewById(R.id.update_buttons);
        cancelView = findViewById(R.id.update_cancel);
        confirmView = findViewById(R.id.update_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does not call show; the caller shows the dialog itself after this.
     */
    public void startLoading() {
        setCancelable(false);
        loadingView.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.GONE);
    }

    /** Shows the new version; "update" closes the dialog and runs onConfirm. */
    public void showUpdate(CharSequence message, final Runnable onConfirm) {
        setCancelable(true);
        loadingView.setVisibility(View.GONE);
        buttonBar.setVisibility(View.VISIBLE);
        messageView.setText(message);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so onConfirm runs with the dialog already closed.
                dismiss();
                onConfirm.run();
            }
        });
        show();
    }
}
