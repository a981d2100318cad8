package lib.core.common.view.hint;

import com.talrobex.framework.view.HintView;

import app.core.base.ui.util.UiUtils;

/**
 * The hint view steps of the withdraw records page; the same as UiUtils' for the flow pages.
 */
public class ViewHelper {

    public static void prepare(HintView hintView) {
        UiUtils.initHintView(hintView);
    }

    public static void showError(HintView hintView) {
        UiUtils.showNetworkError(hintView);
    }
}
