/*
 * Binds a ConstraintLayout dialog's ad FrameLayout, two images and one content text view to final
 * fields set in the constructor.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogNewUserSucBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ImageView center;

    @NonNull
    public final ImageView clipIv;

    @NonNull
    public final TextView tvContent;

    /**
     * Parameter names do not match the fields. adContainer takes the FrameLayout clipimgjpegIv,
     * center takes clipimgIv, clipIv takes clipIv, and tvContent takes clipjpegIv, the second of
     * four TextView arguments. Passing the text views in another order compiles but shows content
     * in the wrong view.
     */
    public DialogNewUserSucBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout clipimgjpegIv,
                                   @NonNull ImageView clipimgIv, @NonNull ImageView clipIv, @NonNull TextView radioTv,
                                   @NonNull TextView clipjpegIv, @NonNull TextView clipimgjpegIv2,
                                   @NonNull TextView clipimgTv) {
        this.rootView = rootView;
        this.adContainer = clipimgjpegIv;
        this.center = clipimgIv;
        this.clipIv = clipIv;
        this.tvContent = clipjpegIv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
