package com.talrobex.motion.business.main.guide.h5;

import android.app.Activity;

import com.health.jbym2oju2gh.R;

/**
 * The ttlxj newbie guide: the scrolling bricks of TtlxjNewbieView and a go button.
 */
public class TtlxjGuideNewbieDialog extends H5GuideDialog {
    /** 0 not shown yet, 1 shown */
    public static int guideState;

    public TtlxjGuideNewbieDialog(Activity activity) {
        super(activity, R.layout.dialog_guide_ttlxj_new);
        guideState = 1;
    }
}
