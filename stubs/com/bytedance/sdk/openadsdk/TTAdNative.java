package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for Pangle's (CSJ) TTAdNative, the ad loader of the ByteDance ad SDK. A request with a
 * code id fills after LOAD_MILLIS with one ad at the slot's price; an empty code id fails with
 * 40006. Answers come on the main thread, as the SDK's do.
 */
public class TTAdNative {
    public static final long LOAD_MILLIS = 300L;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot)));
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(context, slot))));
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        answer(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
    }

    private static void answer(final AdSlot slot, final ErrorListener listener, final Runnable fill) {
        MAIN.postDelayed(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40006, "code id is empty");
            } else {
                fill.run();
            }
        }, LOAD_MILLIS);
    }
}
