/*
 * Forwards each HomeData it observes into helper.mergedData unchanged, so whoever observes
 * mergedData gets every load.
 */
package com.app.sport.business.main.home.data;

import androidx.lifecycle.Observer;

import com.app.sport.business.main.home.model.HomeData;
import com.talrobex.motion.business.main.home.module.HomeDataHelper;

/** Publishes each load of the home data. */
public class LocalDataObserver implements Observer<HomeData> {
    public final HomeDataHelper helper;

    public LocalDataObserver(HomeDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onChanged(HomeData data) {
        // setValue must run on the main thread, where LiveData calls onChanged.
        helper.mergedData.setValue(data);
    }
}
