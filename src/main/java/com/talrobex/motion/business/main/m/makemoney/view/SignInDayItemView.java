/*
 * Inflates one day cell of the sign-in strip and fills its day label, background level, coin image
 * and reward text from a SignInHeaderItem. bindDay works out which day number a cell shows within
 * a run of cycleCount cells and whether that day is signed. It maps the day onto one of 30 reward
 * slots and decides between showing the reward amount, the double-reward label or nothing.
 * countRewardDays is a static helper that scans the reward list for the next reward above the
 * minimum, starting at the current position.
 */
package com.talrobex.motion.business.main.m.makemoney.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.health.jbym2oju2gh.R;

import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;

import java.util.List;
import java.util.Locale;

public class SignInDayItemView extends ConstraintLayout {

    public ConstraintLayout dayWrapper;
    public TextView dayView;
    public TextView rewardCountView;
    public ImageView coinView;
    public Group rewardGroup;

    public SignInDayItemView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.make_money_sign_in_days_item, this, true);
        rewardCountView = findViewById(R.id.tv_reward_count);
        dayView = findViewById(R.id.tv_day);
        dayWrapper = findViewById(R.id.day_wrapper);
        rewardGroup = findViewById(R.id.reward_group);
        coinView = findViewById(R.id.coin);
    }

    /**
     * 统计到第一个高于最低奖励的奖励所需的天数，以及该奖励的数值
     */
    public static Pair<Integer/*覆盖天数*/, Integer/*奖励数值*/> countRewardDays(SignInHeaderItem item) {
        // An empty list gives (0, 0). offset is signedDays modulo 30, and minValue is the smallest
        // reward in the list.
        List<Integer> rewards = item.rewards;
        if (rewards.isEmpty()) {
            return new Pair<>(0, 0);
        }
        int offset = item.signedDays % 30;
        int minValue = rewards.get(0);
        int nextReward = 0;
        for (Integer v : rewards) {
            if (minValue > v) {
                minValue = v;
            }
        }
        int count = 0;

        // 先从当前偏移处开始查找，找不到再从头查找一遍
        int loopTime = 2;
        while (loopTime > 0) {
            // The first pass starts at offset and the second at 0; count keeps growing across both
            // passes. If offset is at least rewards.size(), the first pass checks nothing.
            // Example: rewards [10,10,20,…] with signedDays 0 counts 1, 2, 3 and returns (3, 20).
            for (int i = loopTime > 1 ? offset : 0; i < rewards.size(); i++) {
                count++;
                if (rewards.get(i) > minValue) {
                    nextReward = rewards.get(i);
                    // Setting loopTime to 0 plus the decrement below ends the while loop. If no
                    // reward beats the minimum, nextReward stays 0 and count ends as (size -
                    // offset) + size.
                    loopTime = 0;
                    break;
                }
            }
            loopTime--;
        }

        return new Pair<>(count, nextReward);

    }

    @SuppressLint("DefaultLocale")
    public void bindDay(int cycleCount, int index, SignInHeaderItem model) {
        // 显示的天数
        int dayNumber;
        // 是否签到
        boolean isSigned;
        // 本周期内已签到的位置
        int signedIndex;
        // Before the first sign-in, cell i shows day i+1 unsigned and uses reward slot i directly.
        if (model.signedDays == 0) {
            dayView.setText(String.format(Locale.getDefault(), "%d天", index + 1));
            setDayBackground(1);
            setRewardVisibility(true);
            rewardCountView.setText(String.format("+%s", model.rewards.get(index)));
            setCoinImage(model.isMaxReward(index));
            return;
        }

        // A completed cycle that is not waiting for today's double reward shows the next cycle,
        // all unsigned. Example with cycleCount 7 and signedDays 7: cells show days 8 to 14.
        if ((model.signedDays % cycleCount) == 0 && (!model.signedToday || model.doubleReceived)) {
            dayNumber = model.signedDays + 1 + index;
            isSigned = false;
            signedIndex = 0;
        } else {
            // signedIndex is the cell of the latest signed day. Example with cycleCount 7 and
            // signedDays 10: signedIndex 2, so cell 0 shows day 8, cell 2 shows day 10 and cell 4
            // shows day 12; cells 0 to 2 count as signed. A remainder of 0 here puts the latest
            // signed day on the last cell.
            signedIndex = (model.signedDays % cycleCount) - 1;
            if (signedIndex < 0) {
                signedIndex = cycleCount - 1;
            }
            dayNumber = model.signedDays - (signedIndex - index);
            isSigned = dayNumber <= model.signedDays;
        }
        dayView.setText(String.format(Locale.getDefault(), "%d天", dayNumber));
        if (isSigned) {
            setDayBackground(2);
        } else {
            setDayBackground(1);
        }

        // Maps the day number onto slots 0 to 29. Day 12 gives 11, day 30 wraps to 29 and day 31
        // gives 0, so rewards needs at least 30 entries.
        int rewardIndex = (dayNumber % 30) - 1;
        if (rewardIndex < 0) {
            rewardIndex = 29;
        }
        setCoinImage(model.isMaxReward(rewardIndex));
        // Only the latest signed cell can carry the double label, and only when the user signed
        // today and has not yet received the double.
        boolean isDoubleReward = model.signedToday && !model.doubleReceived && signedIndex == index;
        // Unsigned cells show their upcoming amount. Signed cells hide the reward group unless
        // they get the double label.
        if (!isSigned) {
            setRewardVisibility(true);
            rewardCountView.setText(String.format("+%d", model.rewards.get(rewardIndex)));
        } else if (isDoubleReward) {
            setRewardVisibility(true);
            rewardCountView.setText(R.string.mm_sign_in_double);
        } else {
            setRewardVisibility(false);
        }

    }

    private void setCoinImage(boolean isMax) {
        if (isMax) {
            coinView.setImageResource(R.drawable.mm_coin_m_sign_in_max);
        } else {
            coinView.setImageResource(R.drawable.mm_coin_m_sign_in);
        }
    }

    private void setRewardVisibility(boolean isVisible) {
        // INVISIBLE keeps the cell's height the same whether or not a reward is shown.
        rewardGroup.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * bindDay uses level 1 for an unsigned day and 2 for a signed one; the wrapper's background
     * drawable chooses its look from that level.
     */
    private void setDayBackground(int level) {
        dayWrapper.getBackground().setLevel(level);
    }
}
