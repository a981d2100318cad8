package com.app.sport.business.main.home.data;

import com.talrobex.motion.business.main.home.module.HomeDataHelper;

import io.reactivex.functions.Consumer;
import lib.app.framework.utils.log.AppLogger;
import makemoney.taskflow.CoinStore;
import user.data.UserManager;

/**
 * A failed load lets the next one start, and republishes what the page has so it can stop
 * waiting. With no account yet the store makes the visitor, whose coins then load the page again.
 */
public class LoadErrorConsumer implements Consumer<Throwable> {
    public final HomeDataHelper helper;

    public LoadErrorConsumer(HomeDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void accept(Throwable throwable) {
        AppLogger.warn("HomeData", "load failed: " + throwable.getMessage());
        helper.disposable = null;
        helper.mergedData.setValue(helper.dataModel);
        if (!UserManager.getInstance().hasUid()) {
            CoinStore.instance.refresh(false, true);
        }
    }
}
