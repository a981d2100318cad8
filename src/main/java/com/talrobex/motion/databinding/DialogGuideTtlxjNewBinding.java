/*
 * Gives a dialog's caller typed access to its ConstraintLayout root, an action button, a close
 * button and a TtlxjNewbieView, each set once in the constructor.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrobex.motion.business.main.guide.h5.view.TtlxjNewbieView;

public final class DialogGuideTtlxjNewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button actionBtn;

    @NonNull
    public final ImageButton closeBtn;

    @NonNull
    public final TtlxjNewbieView newbieView;

    /**
     * Every field is final, so each view reference is fixed for the binding's lifetime, and
     * getRoot hands back the same ConstraintLayout passed in here.
     */
    public DialogGuideTtlxjNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionBtn,
                                      @NonNull ImageButton closeBtn, @NonNull TtlxjNewbieView newbieView,
                                      @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.actionBtn = actionBtn;
        this.closeBtn = closeBtn;
        this.newbieView = newbieView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
