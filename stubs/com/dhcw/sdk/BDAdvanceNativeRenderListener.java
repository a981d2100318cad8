package com.dhcw.sdk;

/**
 * Stands in for the dhcw SDK's listener of a native-render ad.
 */
public interface BDAdvanceNativeRenderListener {
    void onLoadAd();

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdClicked();

    void onAdClose();
}
