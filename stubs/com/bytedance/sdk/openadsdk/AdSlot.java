package com.bytedance.sdk.openadsdk;

/**
 * Stands in for Pangle's (CSJ, the ByteDance ad SDK) AdSlot: an ad request for one code id. The
 * stand-in adds the price the ad is sold at, which the loaded ad reports as its eCPM.
 */
public class AdSlot {
    public final String codeId;
    public final int price;

    public AdSlot(String codeId, int price) {
        this.codeId = codeId;
        this.price = price;
    }
}
