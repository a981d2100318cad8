package com.app.sport.business.main.home.data;

import androidx.lifecycle.Observer;

import com.talrobex.motion.business.main.home.module.HomeDataHelper;

import com.util.ToastUtils;
import makemoney.model.CoinSummary;

/**
 * Keeps the coins, and loads the home data again on each change: a reward changes what the tiers,
 * meals and tools show, and the first coins of a new visitor let the first load happen.
 */
public class CoinDataObserver implements Observer<CoinSummary> {
    public final HomeDataHelper helper;

    public CoinDataObserver(HomeDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onChanged(CoinSummary coins) {
        helper.dataModel.coins = coins;
        ToastUtils.dispose(helper.disposable);
        helper.disposable = helper.loadData();
    }
}
