/*
 * Renders at once inside render(), calling onRenderSuccess before it returns, whereas Pangle
 * renders express ads asynchronously and calls back later.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stands in for Pangle's TTNativeExpressAd as a banner. render() draws a plain banner view; it
 * reports a show when the view reaches a window, a click on the banner, and a dismiss on its "×".
 */
public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdDismiss();
    }

    public final Context context;
    public final AdSlot slot;
    public AdInteractionListener listener;
    public FrameLayout view;
    public boolean reportedShow;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public int getECPM() {
        return slot.price;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        if (view != null) {
            listener.onRenderFail(view, "already rendered", 40021);
            return;
        }
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFF3D7BE0);
        view.setMinimumHeight(150);
        TextView body = TTRewardVideoAd.text(view, Gravity.CENTER_VERTICAL, "广告 · " + slot.codeId);
        body.setOnClickListener(v -> listener.onAdClicked(view, 1));
        TextView close = TTRewardVideoAd.text(view, Gravity.END | Gravity.CENTER_VERTICAL, "×");
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            listener.onAdDismiss();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!reportedShow && listener != null) {
                    reportedShow = true;
                    listener.onAdShow(view, 1);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Reports the layout constants MATCH_PARENT and WRAP_CONTENT as the size, where Pangle
        // gives the rendered width and height in dp.
        listener.onRenderSuccess(view, -1, -2);
    }

    public void destroy() {
        listener = null;
    }
}
