package shared.lib.motion.business.web;

import android.content.DialogInterface;

/**
 * What the reward dialogs of the lottery pages report back.
 */
public class RewardDialogs {

    public interface Callback {
        /** The dialog's button was pressed. */
        void onConfirm(DialogInterface dialog);

        /** The dialog was closed without the button. */
        void onCancel(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);
    }
}
