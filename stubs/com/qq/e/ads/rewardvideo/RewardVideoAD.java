/*
 * Fakes a reward video: loadAD marks it loaded on the main thread, showAD overlays a full-screen
 * view, and tick counts down each second before rewarding.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stands in for Tencent GDT's (Youlianghui) RewardVideoAD. loadAD fills after 300 ms at the price
 * set on it (5004 when the position id is empty); showAD plays a plain dark view for VIDEO_SECONDS,
 * then rewards and offers a close button (content description "close"). It plays once.
 */
public class RewardVideoAD {
    public static final int VIDEO_SECONDS = 15;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Context context;
    public final String posId;
    public final RewardVideoADListener listener;
    // the stand-in's price for this position, reported by getECPM
    public int price;
    public boolean loaded;
    public boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public int getECPM() {
        return price;
    }

    public void loadAD() {
        // Unlike the real SDK, no network request is made; the ad fills after a fixed delay.
        MAIN.postDelayed(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5004, "no ad for this position"));
                return;
            }
            loaded = true;
            listener.onADLoad();
        }, 300L);
    }

    public void showAD(final Activity activity) {
        if (!loaded || shown || activity == null || activity.isFinishing()) {
            listener.onError(new AdError(5002, "video cannot be shown"));
            return;
        }
        shown = true;
        final FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        root.setOnClickListener(v -> listener.onADClick());
        final TextView countdown = text(root, Gravity.CENTER);
        final TextView close = text(root, Gravity.TOP | Gravity.END);
        close.setText("关闭");
        close.setContentDescription("close");
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> {
            ((ViewGroup) root.getParent()).removeView(root);
            listener.onADClose();
        });
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        tick(activity, countdown, close, VIDEO_SECONDS);
    }

    private void tick(final Activity activity, final TextView countdown, final TextView close, final int left) {
        if (activity.isFinishing()) {
            return;
        }
        if (left > 0) {
            countdown.setText("视频 " + left + " 秒");
            MAIN.postDelayed(() -> tick(activity, countdown, close, left - 1), 1000L);
            return;
        }
        countdown.setText("奖励已发放");
        listener.onVideoComplete();
        listener.onReward();
        close.setVisibility(View.VISIBLE);
    }

    private static TextView text(FrameLayout parent, int gravity) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }
}
