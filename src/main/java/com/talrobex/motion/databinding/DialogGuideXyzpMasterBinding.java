/*
 * Exposes the close button, the next button and the background image of a ConstraintLayout-based
 * guide dialog as final fields, assigned once when the binding is built.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogGuideXyzpMasterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeBtn;

    @NonNull
    public final ImageView guideBg;

    @NonNull
    public final ImageButton nextBtn;

    /**
     * Two ImageButton parameters appear here, nextBtn and nextBtn2, and the nextBtn field is taken
     * from the fourth argument, so passing them in swapped order would bind the wrong button
     * without a compile error.
     */
    public DialogGuideXyzpMasterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeBtn,
                                        @NonNull ImageView guideBg, @NonNull ImageButton nextBtn,
                                        @NonNull ImageView guideTitle2, @NonNull ImageView guideTitle3,
                                        @NonNull ImageView guideTitle4, @NonNull ImageButton nextBtn2) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.guideBg = guideBg;
        this.nextBtn = nextBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
