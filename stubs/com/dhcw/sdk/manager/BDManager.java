package com.dhcw.sdk.manager;

import android.content.Context;

/**
 * Stands in for the dhcw (Bianxianmao) ad SDK's BDManager: the SDK's init. Init records the
 * context; the SDK's ads load only after it.
 */
public class BDManager {
    private static final BDManager stance = new BDManager();

    public Context context;
    public String appId;

    public static BDManager getStance() {
        return stance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public boolean issInit() {
        return context != null;
    }
}
