package app.core.motion.business.ad;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dhcw.sdk.BDAdvanceNativeRenderListener;

import stats.Analytics;

/**
 * Shows or hides the make-money list's native ad row as its ad loads, fails or is closed. A failed
 * or closed ad is dropped from the manager, so a later bind loads a new one.
 */
public class NativeAdListener implements BDAdvanceNativeRenderListener {
    public final NativeAdManager manager;
    public final ConstraintLayout container;

    public NativeAdListener(NativeAdManager manager, ConstraintLayout container) {
        this.manager = manager;
        this.container = container;
    }

    @Override
    public void onLoadAd() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed(int code, String message) {
        container.setVisibility(View.GONE);
        manager.reset();
    }

    @Override
    public void onAdShow() {
        Analytics.getInstance().onEvent("bianxianmao", "ad_show");
    }

    @Override
    public void onAdClicked() {
        Analytics.getInstance().onEvent("bianxianmao", "ad_click");
    }

    @Override
    public void onAdClose() {
        container.setVisibility(View.GONE);
        manager.reset();
    }
}
