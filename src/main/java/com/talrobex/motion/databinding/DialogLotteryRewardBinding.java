/*
 * Maps a reward dialog's FrameLayout root, its button, three images and three text views to final
 * fields, all filled once by the constructor.
 */
package com.talrobex.motion.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLotteryRewardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivReward;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Field names differ from parameter names: button takes lotteryBtn, ivBackground takes
     * clipimgjpegIv, ivReward takes clipjpegIv, ivIcon takes iconIv, tvTitle takes radioTv,
     * tvAmount takes titleTv and tvContent takes textTv. Several parameters share a type, so
     * callers must keep this order or text and images land in the wrong fields.
     */
    public DialogLotteryRewardBinding(@NonNull FrameLayout rootView, @NonNull ImageView clipIv,
                                      @NonNull TextView radioTv, @NonNull ImageView clipjpegIv,
                                      @NonNull ImageView clipimgjpegIv, @NonNull Button lotteryBtn, @NonNull Space space,
                                      @NonNull TextView titleTv, @NonNull ImageView iconIv, @NonNull TextView textTv) {
        this.rootView = rootView;
        this.button = lotteryBtn;
        this.ivBackground = clipimgjpegIv;
        this.ivIcon = iconIv;
        this.ivReward = clipjpegIv;
        this.tvAmount = titleTv;
        this.tvContent = textTv;
        this.tvTitle = radioTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
