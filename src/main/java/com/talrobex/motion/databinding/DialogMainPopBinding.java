/*
 * Exposes a pop-up dialog's ConstraintLayout root and two image views as final fields.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class DialogMainPopBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView clipimgjpegIv;

    @NonNull
    public final ImageView mainClose;

    /**
     * The first ImageView argument becomes clipimgjpegIv and the last, clipjpegIv, becomes
     * mainClose. Both are ImageView, so swapping them compiles but binds the wrong view. The two
     * Guideline arguments sit between them.
     */
    public DialogMainPopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clipimgjpegIv,
                                @NonNull Guideline lineRight, @NonNull Guideline lineBottom,
                                @NonNull ImageView clipjpegIv) {
        this.rootView = rootView;
        this.clipimgjpegIv = clipimgjpegIv;
        this.mainClose = clipjpegIv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
