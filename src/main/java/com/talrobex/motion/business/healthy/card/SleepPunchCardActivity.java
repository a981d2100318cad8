/*
 * Supplies the two values the punch-card base class asks of a subclass: the sleep task id
 * "zq_shuijiao" and the title string resource for the screen.
 */
package com.talrobex.motion.business.healthy.card;

import com.health.jbym2oju2gh.R;

/** The "zq_shuijiao" task's punch-card screen. */
public class SleepPunchCardActivity extends BasePunchCardActivity {

    @Override
    public String taskId() {
        return "zq_shuijiao";
    }

    @Override
    public int titleRes() {
        return R.string.punch_card_sleep;
    }
}
