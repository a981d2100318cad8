/*
 * Binds one calendar cell per SignInDayItem. Placeholders become invisible. Signed days show their
 * recorded reward with the cell enabled, and past unsigned days show the recorded reward with it
 * disabled. Unsigned days from today onward look up a reward in rewardList. today, startOffset and
 * rewardList are read on each bind.
 */
package com.talrobex.motion.business.main.m.makemoney.adapter;

import android.view.View;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;

import app.core.motion.business.main.tab.makemoney.model.SignInDayItem;
import app.lib.core.common.util.CommonUtils;

import java.util.List;

public class SignInCalenderAdapter extends BaseQuickAdapter {

    public long today;

    public int startOffset;
    public List<Integer> rewardList;

    public SignInCalenderAdapter() {
        super(R.layout.sign_in_calender_day_item_view, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        SignInDayItem signInDayItem = (SignInDayItem) item;
        bindDay(helper,signInDayItem);
    }
    public void bindDay(BaseViewHolder holder, SignInDayItem signInDayItem){
        if (signInDayItem.placeholder) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is restored because a recycled cell may have been a placeholder.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_day, String.valueOf(signInDayItem.day));
        View viewLay = holder.getView(R.id.view_group);
        View gold = holder.getView(R.id.tv_reward_count);
        if (signInDayItem.signed) {
            viewLay.setEnabled(true);
            gold.setEnabled(true);
            holder.setImageResource(R.id.iv_coin, R.drawable.mm_coin_m_sign_in);
            holder.setText(R.id.tv_reward_count, String.valueOf(signInDayItem.reward));
        } else {
            viewLay.setEnabled(false);
            gold.setEnabled(false);
            if (signInDayItem.time < today) {
                holder.setImageResource(R.id.iv_coin, R.drawable.mm_coin_m_sign_in);
                holder.setText(R.id.tv_reward_count,  String.valueOf(signInDayItem.reward));
            } else {
                holder.setImageResource(R.id.iv_coin, R.drawable.mm_coin_m_sign_in);
                //可领取
                int pos = CommonUtils.daysBetween(signInDayItem.time, today) + startOffset - 1;
                if (pos < 0) pos = 0;
                // When rewardList is null or empty, the reward text is not written in this branch.
                if (rewardList != null && !rewardList.isEmpty()) {
                    if (pos >= rewardList.size()) {
                        pos = rewardList.size() - 1;
                    }
                    holder.setText(R.id.tv_reward_count,String.valueOf(rewardList.get(pos)));
                }
            }
        }
    }
}
