/*
 * Holds a dialog's FrameLayout root, a close button and two ViewStub placeholders, so the caller
 * can inflate whichever stub's content the dialog needs.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLotteryTtlxjBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageButton closeBtn;

    @NonNull
    public final ViewStub firstStub;

    @NonNull
    public final ViewStub secondStub;

    /**
     * firstStub and secondStub share a type, so their argument order alone decides which stub each
     * field refers to.
     */
    public DialogLotteryTtlxjBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeBtn,
                                     @NonNull ViewStub firstStub, @NonNull ViewStub secondStub) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
