package com.talrobex.motion.business.main.guide.h5;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.health.jbym2oju2gh.R;

/**
 * The pop that points to an H5 task: the xyzp newbie guide with its spinning wheel, or the ndyj
 * and xshby guides, each with a go button and a close button.
 */
public class H5GuideDialog extends Dialog {
    public final Activity activity;
    public final View goButton;
    public final View closeButton;

    public H5GuideDialog(Activity activity, String name) {
        this(activity, "xyzp".equals(name) ? R.layout.dialog_guide_xyzp_newbie
                : "ndyj".equals(name) ? R.layout.dialog_guide_ndyj : R.layout.dialog_guide_xyzp_master);
    }

    public H5GuideDialog(Activity activity, int layoutResId) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        setContentView(layoutResId);
        View go = findViewById(R.id.go_btn);
        if (go == null) {
            go = findViewById(R.id.action_btn);
        }
        if (go == null) {
            go = findViewById(R.id.next_btn);
        }
        goButton = go;
        closeButton = findViewById(R.id.close_btn);
    }
}
