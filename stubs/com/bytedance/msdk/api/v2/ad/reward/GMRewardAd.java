/*
 * Loads each reward ad through the one Pangle loader here and reports network 0 for it, whereas
 * GroMore mediates among several networks and reports the one that filled.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for GroMore's GMRewardAd (ByteDance's mediation). It fills a reward request through
 * its main network, the Pangle stand-in, and says so in getAdNetworkPlatformId (0, the index of
 * that network).
 */
public class GMRewardAd {

    public interface LoadCallback {
        void onRewardVideoAdLoad();

        void onRewardVideoLoadFail(int code, String message);
    }

    public final Context context;
    public final String adUnitId;
    // the custom data sent with the load
    public final Map<String, String> customData = new HashMap<>();
    public TTRewardVideoAd networkAd;
    public GMRewardedAdListener listener;

    public GMRewardAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(int price, Map<String, String> customData, final LoadCallback callback) {
        this.customData.putAll(customData);
        new TTAdNative(context).loadRewardVideoAd(new AdSlot(adUnitId, price), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                networkAd = ad;
                callback.onRewardVideoAdLoad();
            }

            @Override
            public void onError(int code, String message) {
                callback.onRewardVideoLoadFail(code, message);
            }
        });
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    /** The winning price, as GroMore gives it: a string. */
    public String getPreEcpm() {
        return networkAd == null ? "0" : String.valueOf(networkAd.getECPM());
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        networkAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onRewardedAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onRewardClick();
            }

            @Override
            public void onAdClose() {
                listener.onRewardedAdClosed();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                listener.onVideoError();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // Only the verified flag is passed on; GroMore's listener gets a reward item
                // carrying amount and name too.
                listener.onRewardVerify(rewardVerify);
            }
        });
        networkAd.showRewardVideoAd(activity);
    }
}
