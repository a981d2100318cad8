package app.core.base.ui.util;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.view.HintView;

import java.util.Locale;

public class UiUtils {

    /** Gives a list's hint view the network-error picture, until a caller sets the empty one. */
    public static void initHintView(HintView hintView) {
        hintView.setErrorImageResourceId(R.drawable.hint_error_m);
    }

    /** The list could not be loaded: the hint shows the error picture and offers a retry. */
    public static void showNetworkError(HintView hintView) {
        hintView.setErrorImageResourceId(R.drawable.hint_error_m);
        hintView.setStatus(HintView.State.ERROR, "", "");
    }

    /** A coin count with thousands separators, e.g. 12345 as "12,345". */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%,d", number);
    }
}
