package com.bytedance.msdk.api.v2.ad.reward;

/**
 * Stands in for GroMore's GMRewardedAdListener, the events of a mediated reward video.
 */
public interface GMRewardedAdListener {
    void onRewardedAdShow();

    void onRewardClick();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean verified);
}
