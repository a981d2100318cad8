/*
 * Shows the sign-in calendar screen. On the navigation bar, the left button closes the page, and
 * the right button logs two analytics events and opens the rules page in TalrobexBrowserActivity.
 * Calendar data flows through an RxJava chain built from CalendarSource, CalendarMapper and
 * CalendarConsumer, each given this activity. The resulting Disposable is kept so onDestroy can
 * cancel it.
 */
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class SignInCalenderActivity extends BaseFrameActivity {

    public static final int DEFAULT_VALUE = 0;
    public SignInCalenderView calendarView;
    public TextView daysText;
    public TextView rewardedText;
    public Disposable subscription;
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
                Analytics.getInstance().onEvent("activity_signin", "click_sighin_rulebutton_sighin_rulebutton");
                Analytics.getInstance().onEvent("activity_signin", "pageview_sighin_rule_sighin_rulebutton");
                startActivity(TalrobexBrowserActivity.createIntent("http://api.example/cms/health/page/qdgz_jbym.html"));
            }
        });
        daysText = findViewById(R.id.tv_qd_days);
        rewardedText = findViewById(R.id.tv_qd_rewarded);
        calendarView = findViewById(R.id.calender_view);

        // The source emits on the io scheduler and the mapper runs on the computation scheduler.
        // The switch to the main thread before subscribe means CalendarConsumer runs on the thread
        // Android requires for touching views.
        Observable<JSONObject> source = Observable.create(new CalendarSource(this)).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
        CalendarMapper mapper = new CalendarMapper(this);
        // The chain is subscribed only after the text and calendar views are looked up, so those
        // fields are already assigned when data arrives.
        subscription = source.map(mapper).observeOn(AndroidSchedulers.mainThread()).subscribe(new CalendarConsumer(this));
        Analytics.getInstance().onEvent("activity_signin", "pageview_sighin_calender_sighin_calender");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is disposed only while the calendar is still on its way.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // The stat report runs on every destroy, whether or not the subscription had finished.
        StatReporter.report("qiandaoCalender");
    }


}
