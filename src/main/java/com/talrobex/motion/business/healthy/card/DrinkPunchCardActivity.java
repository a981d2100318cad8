/*
 * Binds the punch-card screen to the "zq_heshui" task and its drink title.
 */
package com.talrobex.motion.business.healthy.card;

import com.health.jbym2oju2gh.R;

/** The "zq_heshui" task's punch-card screen. */
public class DrinkPunchCardActivity extends BasePunchCardActivity {

    @Override
    public String taskId() {
        return "zq_heshui";
    }

    @Override
    public int titleRes() {
        return R.string.punch_card_drink;
    }
}
