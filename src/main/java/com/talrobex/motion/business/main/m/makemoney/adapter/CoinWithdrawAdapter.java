/*
 * Binds each WithdrawOption to a row: the amount text, the visibility of the new badge, and the
 * container's selected state all come from the option's fields.
 */
package com.talrobex.motion.business.main.m.makemoney.adapter;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;

import lib.core.feature.domain.earn.money.withdraw.model.WithdrawOption;

public class CoinWithdrawAdapter extends BaseQuickAdapter {
    public CoinWithdrawAdapter() {
        // The base adapter is given no data list at construction.
        super(R.layout.coin_withdraw_option_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        WithdrawOption option = (WithdrawOption) item;
        bindOption(helper, option);
    }

    public void bindOption(BaseViewHolder holder, WithdrawOption option) {
        holder.setText(R.id.tv_rmb, option.amount);
        holder.setVisible(R.id.iv_new, option.isNew);
        holder.getView(com.huawei.updatesdk.R.id.content_layout).setSelected(option.selected);
    }
}
