/*
 * Holds direct references to the views of a guide dialog laid out in a ConstraintLayout, so
 * callers reach the close and next buttons and the background image without looking them up by id.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogGuideNdyjBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeBtn;

    @NonNull
    public final ImageView guideBg;

    @NonNull
    public final ImageButton nextBtn;

    /**
     * Arguments are positional, and each kept field is assigned from the parameter of the same
     * name, so callers must pass the views in exactly this order.
     */
    public DialogGuideNdyjBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeBtn,
                                  @NonNull ImageView guideBg, @NonNull ImageButton nextBtn, @NonNull ImageView guideTitle2,
                                  @NonNull ImageView guideTitle3, @NonNull ImageView guideTitle4) {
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
