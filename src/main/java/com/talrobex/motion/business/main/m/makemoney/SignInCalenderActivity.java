package com.talrobex.motion.business.main.m.makemoney;

import android.os.Bundle;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.talrobex.motion.business.main.m.makemoney.view.SignInCalenderView;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;

import stats.Analytics;
import lib.core.framework.net.request.StatReporter;
import app.core.motion.business.main.tab.makemoney.CalendarConsumer;
import app.core.motion.business.main.tab.makemoney.CalendarMapper;
import app.core.motion.business.main.tab.makemoney.CalendarSource;

import l.a.n.b;
import l.a.q.e.b.k_2;
import l.a.s.a;

/**
 * Sign-in calendar screen. CalendarSource output passes through CalendarMapper to
 * CalendarConsumer, and all three hold this activity.
 */
public class SignInCalenderActivity extends BaseFrameActivity {

    public static final int DEFAULT_VALUE = 0;
    public SignInCalenderView calendarView;
    public TextView daysText;
    public TextView rewardedText;
    public b subscription;
    public int state;
    public String title;
    public String channel;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        enableFrame = false;
        activity = this;
        setContentView(R.layout.activity_sign_in_calender);
        NaviBar naviBar = findViewById(R.id.navibar);
        naviBar.setListener(new NaviBar.Listener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Two events are logged per rule tap, before the rule page opens.
                Analytics.getInstance().onEvent("activity_signin", "click_sighin_rulebutton_sighin_rulebutton");
                Analytics.getInstance().onEvent("activity_signin", "pageview_sighin_rule_sighin_rulebutton");
                startActivity(TalrobexBrowserActivity.createIntent("http://api.example/cms/health/page/qdgz_jbym.html"));
            }
        });
        daysText = findViewById(R.id.tv_qd_days);
        rewardedText = findViewById(R.id.tv_qd_rewarded);
        calendarView = findViewById(R.id.calender_view);

        l.a.g_2 source = l.a.g_2.b(new CalendarSource(this)).g(a.b).d(a.a_4);
        CalendarMapper mapper = new CalendarMapper(this);
        subscription = new k_2<>(source, mapper).d(l.a.m.a.a.a()).a(new CalendarConsumer(this));
        Analytics.getInstance().onEvent("activity_signin", "pageview_sighin_calender_sighin_calender");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // e() is called only while the calendar is still on its way, i.e. d() returns false.
        if (subscription != null && !subscription.d()) {
            subscription.e();
        }
        // This report is sent on every destroy, after the superclass teardown.
        StatReporter.report("qiandaoCalender");
    }


}
