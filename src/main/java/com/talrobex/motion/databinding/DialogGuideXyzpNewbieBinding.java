/*
 * Binds a guide dialog's ConstraintLayout root, its close button and an XyzpNewBieView, so calling
 * code can attach listeners or update the custom view directly.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrobex.motion.business.main.guide.h5.view.XyzpNewBieView;

public final class DialogGuideXyzpNewbieBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeBtn;

    @NonNull
    public final XyzpNewBieView newbieView;

    /**
     * closeBtn comes from the second argument and newbieView from the third; another ImageButton,
     * goBtn, comes last, so swapping those two buttons would still compile but bind the wrong one.
     */
    public DialogGuideXyzpNewbieBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeBtn,
                                        @NonNull XyzpNewBieView newbieView, @NonNull ImageView iconIv,
                                        @NonNull ImageView titleIv, @NonNull ImageButton goBtn) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.newbieView = newbieView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
