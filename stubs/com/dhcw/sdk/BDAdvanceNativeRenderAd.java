package com.dhcw.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dhcw.sdk.manager.BDManager;

/**
 * Stands in for the dhcw (Bianxianmao) SDK's BDAdvanceNativeRenderAd, a native ad the SDK renders
 * into the container it is given. loadAD answers after 300 ms: before BDManager init, or with no ad
 * id, it fails; otherwise it draws a plain ad row (title and a "×" that closes it) into the
 * container, and reports a show when the row reaches a window and a click on it.
 */
public class BDAdvanceNativeRenderAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Activity activity;
    public final ViewGroup container;
    public final String adId;
    public BDAdvanceNativeRenderListener listener;
    public View adView;
    public boolean destroyed;

    public BDAdvanceNativeRenderAd(Activity activity, ViewGroup container, String adId) {
        this.activity = activity;
        this.container = container;
        this.adId = adId;
    }

    public void setBdAdvanceNativeRenderListener(BDAdvanceNativeRenderListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        MAIN.postDelayed(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!BDManager.getStance().issInit()) {
                listener.onAdFailed(1001, "sdk not initialised");
            } else if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed(1002, "no ad id");
            } else {
                render();
            }
        }, 300L);
    }

    private void render() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        row.setBackgroundColor(0xFFFFF4E0);
        TextView title = new TextView(activity);
        title.setText("推荐 · " + adId);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setContentDescription("close");
        row.addView(close);
        row.setOnClickListener(v -> listener.onAdClicked());
        close.setOnClickListener(v -> {
            container.removeView(row);
            listener.onAdClose();
        });
        row.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!destroyed) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (adView != null) {
            container.removeView(adView);
        }
        adView = row;
        container.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onLoadAd();
    }

    public void destroy() {
        destroyed = true;
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
    }
}
