/*
 * Supplies the two values the punch-card base class asks of a subclass: the stand-up task id
 * "zq_zhanli" and the title string resource for the screen.
 */
package com.talrobex.motion.business.healthy.card;

import com.health.jbym2oju2gh.R;

/** The "zq_zhanli" task's punch-card screen. */
public class StandUpPunchCardActivity extends BasePunchCardActivity {

    @Override
    public String taskId() {
        return "zq_zhanli";
    }

    @Override
    public int titleRes() {
        return R.string.punch_card_stand_up;
    }
}
