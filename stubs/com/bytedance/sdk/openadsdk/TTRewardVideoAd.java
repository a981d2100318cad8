/*
 * Plays no video: a black view is laid over the calling activity with addContentView under a fixed
 * countdown, whereas Pangle plays the ad in its own full-screen activity.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stands in for Pangle's TTRewardVideoAd. The "video" is a plain dark view over the activity that
 * counts VIDEO_SECONDS down; then the video is complete, the reward verified and a close button
 * (content description "close") appears. An ad shows once: a second show is a video error.
 */
public class TTRewardVideoAd {
    public static final int VIDEO_SECONDS = 15;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public final AdSlot slot;
    public RewardAdInteractionListener listener;
    public boolean shown;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public int getECPM() {
        return slot.price;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        shown = true;
        final FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        final TextView countdown = text(root, Gravity.CENTER, "");
        TextView bar = text(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, "广告 · 了解详情");
        bar.setOnClickListener(v -> listener.onAdVideoBarClick());
        final TextView close = text(root, Gravity.TOP | Gravity.END, "关闭");
        close.setContentDescription("close");
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> {
            ((ViewGroup) root.getParent()).removeView(root);
            listener.onAdClose();
        });
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        tick(activity, countdown, close, VIDEO_SECONDS);
    }

    private void tick(final Activity activity, final TextView countdown, final TextView close, final int left) {
        if (activity.isFinishing()) {
            return;
        }
        if (left > 0) {
            countdown.setText(left + " 秒后可获得奖励");
            TTAdNative.MAIN.postDelayed(() -> tick(activity, countdown, close, left - 1), 1000L);
            return;
        }
        countdown.setText("奖励已获得");
        listener.onVideoComplete();
        // The reward amount and name are fixed at 1 and "reward" here; Pangle passes those set for
        // the slot.
        listener.onRewardVerify(true, 1, "reward");
        close.setVisibility(View.VISIBLE);
    }

    static TextView text(FrameLayout parent, int gravity, String text) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        view.setText(text);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }
}
