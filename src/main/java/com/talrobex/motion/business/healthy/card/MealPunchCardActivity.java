package com.talrobex.motion.business.healthy.card;

import com.health.jbym2oju2gh.R;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;

/** The "zq_chifan" task's punch-card screen; it shows the coins of the "extra_gold" extra. */
public class MealPunchCardActivity extends BasePunchCardActivity {

    @Override
    public String taskId() {
        return "zq_chifan";
    }

    @Override
    public int titleRes() {
        return R.string.punch_card_meal;
    }

    @Override
    public String reward(TaskItem task) {
        return String.valueOf(getIntent().getIntExtra("extra_gold", task.extraGold));
    }
}
