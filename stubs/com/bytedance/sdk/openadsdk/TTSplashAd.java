/*
 * Draws a plain view whose clicks are only reported to the listener, while a click on a Pangle
 * splash also opens the ad's landing page.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stands in for Pangle's TTSplashAd: a plain full-size view with a skip button that counts
 * SPLASH_SECONDS down from the moment it is on screen, then reports time over.
 */
public class TTSplashAd {
    public static final int SPLASH_SECONDS = 5;

    public interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public final Context context;
    public final AdSlot slot;
    public AdInteractionListener listener;
    public FrameLayout view;
    // the ad ends once: by skip or by time over
    public boolean ended;
    public boolean started;

    TTSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public int getECPM() {
        return slot.price;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view != null) {
            return view;
        }
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFFE8A33D);
        TextView body = TTRewardVideoAd.text(view, Gravity.CENTER, "开屏广告 · " + slot.codeId);
        body.setOnClickListener(v -> listener.onAdClicked(view, 1));
        final TextView skip = TTRewardVideoAd.text(view, Gravity.TOP | Gravity.END, "跳过");
        skip.setContentDescription("skip");
        skip.setOnClickListener(v -> end(true));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!started) {
                    started = true;
                    listener.onAdShow(view, 1);
                    tick(skip, SPLASH_SECONDS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private void tick(final TextView skip, final int left) {
        if (ended) {
            return;
        }
        if (left <= 0) {
            end(false);
            return;
        }
        skip.setText("跳过 " + left);
        TTAdNative.MAIN.postDelayed(() -> tick(skip, left - 1), 1000L);
    }

    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
