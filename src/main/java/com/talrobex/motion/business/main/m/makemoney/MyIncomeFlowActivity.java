/*
 * Opens the income flow in coin mode (0) or cash mode (1). The mode travels in the "errno" intent
 * extra, picks the title and is handed to a MyIncomeFlowFragment under the same key.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;

/**
 * Hosts MyIncomeFlowFragment: the coin flow (mode 0) or the cash flow (mode 1).
 */
public class MyIncomeFlowActivity extends BaseFrameActivity {

    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, MyIncomeFlowActivity.class).putExtra("errno", mode);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_income_flow);
        // A missing extra gives coin mode; any non-zero value shows the cash title.
        int mode = getIntent().getIntExtra("errno", 0);
        NaviBar naviBar = findViewById(R.id.navi_bar);
        naviBar.titleView.setText(mode == 0 ? R.string.income_flow_coins : R.string.income_flow_cash);
        naviBar.setListener(new NaviBar.Listener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            MyIncomeFlowFragment fragment = new MyIncomeFlowFragment();
            Bundle args = new Bundle();
            // the fragment reads its mode under this name
            args.putInt("errno", mode);
            fragment.setArguments(args);
            // commitNow adds the fragment synchronously, before onSafeCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.income_flow_container, fragment).commitNow();
        }
    }
}
