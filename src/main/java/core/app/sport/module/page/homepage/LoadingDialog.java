package core.app.sport.module.page.homepage;

import android.app.Dialog;
import android.content.Context;

import com.health.jbym2oju2gh.R;

/**
 * The loading dialog; its callers set the loading_alert layout.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.common_dialog);
    }
}
