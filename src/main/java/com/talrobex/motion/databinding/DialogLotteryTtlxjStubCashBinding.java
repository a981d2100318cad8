/*
 * Gives typed access to the views of a ConstraintLayout panel: an ad FrameLayout, a withdraw
 * button, and text views for the amount, the description and the success title.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

public final class DialogLotteryTtlxjStubCashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final TextView amountTv;

    @NonNull
    public final Button btnTtklxjWithdraw;

    @NonNull
    public final TextView descriptionTv;

    @NonNull
    public final TextView successTitleTv;

    /**
     * Many arguments share a type. successTitleTv is taken from successTv, the sixth argument,
     * descriptionTv from the eighth and amountTv from the eleventh and last, among five TextView
     * parameters. Space here is the androidx.legacy widget, not android.widget.Space, so callers
     * must pass that class.
     */
    public DialogLotteryTtlxjStubCashBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull FrameLayout adContainer, @NonNull ImageView bgIv,
                                             @NonNull Space center, @NonNull Button btnTtklxjWithdraw,
                                             @NonNull TextView successTv, @NonNull ImageView cover,
                                             @NonNull TextView descriptionTv, @NonNull TextView remainingTv,
                                             @NonNull TextView endTv, @NonNull TextView amountTv) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.amountTv = amountTv;
        this.btnTtklxjWithdraw = btnTtklxjWithdraw;
        this.descriptionTv = descriptionTv;
        this.successTitleTv = successTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
