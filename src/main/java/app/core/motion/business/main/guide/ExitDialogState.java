/*
 * A mutable holder for one Dialog reference, null until assigned.
 */
package app.core.motion.business.main.guide;

import android.app.Dialog;

public class ExitDialogState {
    public Dialog dialog;
}
