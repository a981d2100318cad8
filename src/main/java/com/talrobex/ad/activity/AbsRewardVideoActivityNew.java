package com.talrobex.ad.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;

import app.ad.cache.listener.OnFullScreenAdListener;
import app.ad.cache.model.CachedAd;
import app.ad.cache.model.FullScreenAd;
import lib.app.ad.listener.AdLoadCallback;
import lib.core.common.page.PageConfig;
import lib.core.framework.thread.MainHandler;
import stats.Analytics;

/**
 * The page a reward video plays on. It loads the video of the position in "extra_ad_pos" and
 * plays it over a mask, and turns the video's events into the onAd* hooks, with source the
 * network's sdk type. No position is a data error; no video is a failed load.
 */
public abstract class AbsRewardVideoActivityNew extends BaseFrameActivity {
    public int cpm;
    public View maskLayout;
    public TextView hintText;
    public ImageView hintImage;
    public String adPos;
    public AdBridgeLoader loader;
    public FullScreenAd rewardAd;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        maskLayout = findViewById(R.id.reward_mask);
        hintText = findViewById(R.id.reward_hint_text);
        hintImage = findViewById(R.id.reward_hint_image);
        initData();
        initMaskView();
        loadVideo();
    }

    public void initData() {
        adPos = getIntent().getStringExtra("extra_ad_pos");
    }

    public void initMaskView() {
    }

    public void loadVideo() {
        if (TextUtils.isEmpty(adPos)) {
            // posted, so that it comes after onSafeCreate, where pages set their first result
            MainHandler.post(() -> {
                if (!isFinishing()) {
                    onAdDataError(adPos);
                }
            });
            return;
        }
        onAdTryLoad(adPos);
        loader = new AdBridgeLoader();
        loader.activity = this;
        loader.context = this;
        loader.position = adPos;
        loader.useCache = true;
        loader.loadCallback = new AdLoadCallback<CachedAd>() {
            @Override
            public void onLoaded(CachedAd ad) {
                // the user may have left while the video loaded
                if (isFinishing()) {
                    ad.destroy();
                } else if (ad instanceof FullScreenAd) {
                    play((FullScreenAd) ad);
                } else {
                    onAdLoadFailed(ad.sdkType, 0, -3, adPos + " is not a video position");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (!isFinishing()) {
                    onAdLoadFailed(0, 0, errorCode, errorMsg);
                }
            }
        };
        MainHandler.load(loader);
    }

    private void play(FullScreenAd ad) {
        rewardAd = ad;
        cpm = ad.cpm;
        final int source = ad.sdkType;
        onAdLoadSuccess(source, 0);
        ad.listeners.add(new OnFullScreenAdListener() {
            @Override
            public void onAdShown(FullScreenAd a) {
                track("ad_show");
                onAdShow(source, 0);
            }

            @Override
            public void onAdClicked(FullScreenAd a) {
                track("ad_click");
                onAdClick(source, 0);
            }

            @Override
            public void onAdRewarded(FullScreenAd a) {
                onAdComplete(source, 0);
            }

            @Override
            public void onAdClosed(FullScreenAd a) {
                onAdClose(source, 0);
            }

            @Override
            public void onAdFailed(FullScreenAd a, int errorCode, String errorMsg) {
                onAdError(source, errorCode, errorMsg);
            }
        });
        ad.show();
    }

    /** Reports an ad event under the page's statistics, when the page has them. */
    private void track(String event) {
        if (this instanceof PageConfig) {
            PageConfig page = (PageConfig) this;
            if (page.getEventCategory() != null && page.getEventName() != null) {
                Analytics.getInstance().onEvent(page.getEventCategory(), page.getEventName() + "_" + event);
            }
        }
    }

    /** Ends the page; fromUser is false for the user's back and close, true for the page's own ends. */
    public void finishPage(boolean fromUser) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            loader.onDestroy();
        }
        super.onDestroy();
    }

    public abstract void onAdTryLoad(String adId);

    public abstract void onAdDataError(String adId);

    public abstract void onAdLoadSuccess(int source, int msg);

    public abstract void onAdLoadFailed(int source, int msg, int errorCode, String errorMsg);

    public abstract void onAdShow(int source, int msg);

    public abstract void onAdClick(int source, int msg);

    public abstract void onAdComplete(int source, int msg);

    public abstract void onAdClose(int source, int msg);

    public abstract void onAdError(int source, int errorCode, String errorMsg);
}
