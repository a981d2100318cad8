/*
 * Shows a full-screen page over the keyguard with the clock, today's step count and an ad banner,
 * and closes it on back press or swipe. onSafeCreate leaves at once when no "lock_screen_key" ad
 * position is configured; otherwise it binds the views, starts a clock that TimeUpdater refreshes
 * every minute, takes step counts from both a LiveData observer and a broadcast receiver, and
 * hands a banner to an AdBridgeLoader tied to the activity lifecycle. Cached ads reach
 * cacheListener, which shows them only when AdManager is ready. dismissAd logs its close event at
 * most once per instance, and onDestroy stops the clock and unregisters the receiver.
 */
package com.talrobex.motion.business.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.health.pedometer.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.motion.business.main.home.view.CircleProgressView;
import com.today.step.lib.StepProvider;
import com.today.step.lib.TodayStepService;

import app.ad.cache.model.CachedAd;
import lib.core.adsdk.util.AdFormat;
import app.config.AppActivities;
import lib.core.app.business.lock.ConfirmClickListener;
import lib.core.app.business.lock.LockTimeListener;
import lib.core.app.business.lock.SmsHelper;
import lib.core.app.business.lock.StepsObserver;
import lib.core.app.business.lock.TimeTickCallback;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import makemoney.taskflow.CoinStore;
import lib.core.common.ad.AdManager;
import lib.core.common.ad.position.AdPosition;
import stats.Analytics;
import lib.core.framework.router.ActivityRouter;
import env.app.global.holder.AppHolder;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BaseLockActivity extends BaseFrameActivity {

    public TextView timeView;

    public TextView dateView;

    public TextView stepsView;

    public CircleProgressView stepProgressView;

    public Button confirmButton;

    public GestureDetector gestureDetector;

    /**
     * Shared by every instance; onResume appends the intent's "action" extra, which is null when
     * the extra is absent, so the list can hold null entries.
     */
    public static final LinkedList<String> actionHistory = new LinkedList<>();

    /**
     * 持有锁屏挂机任务（lock_guaji）
     */
    public static class GuajiHolder {

        /**
         * Stays null when CoinStore has no "lock_guaji" item or the stored item is not a TaskItem.
         */
        public TaskItem guajiItem;

        public GuajiHolder() {
            final MakeMoneyItem makeMoneyItem = CoinStore.instance.items.get("lock_guaji");
            if (makeMoneyItem instanceof TaskItem) {
                this.guajiItem = (TaskItem) makeMoneyItem;
            }
        }

    }

    public final GuajiHolder guajiHolder = new GuajiHolder();

    public static class TimeUpdater {

        /**
         * 标记接口，实现类持有锁屏页面
         */
        public interface TimeTickListener {
        }

        /**
         * The handler's callback is a TimeTickCallback built from this updater; refreshTime posts
         * message 1 to it one minute ahead.
         */
        public final Handler handler = new Handler(new TimeTickCallback(this));

        /**
         * 时钟、日期更新回调
         */
        public TimeTickListener listener;

        /**
         * The next tick is scheduled before the listener check, so the one-minute chain keeps
         * running even with no listener, until onDestroy clears this handler's messages.
         */
        public final void refreshTime() {
            // 每分钟刷新一次
            handler.sendEmptyMessageDelayed(1, TimeUnit.MINUTES.toMillis(1));
            if (listener == null) {
                return;
            }
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar months are zero-based, so March comes back as 2 and is written as 3 below.
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            // Each field goes through SmsHelper.padZero before joining, using the 24-hour
            // HOUR_OF_DAY value.
            String time = SmsHelper.padZero(hour) + ":" + SmsHelper.padZero(min);
            StringBuilder dateBuilder = new StringBuilder().append(SmsHelper.padZero(year)).append("\u5e74")
                    .append(SmsHelper.padZero(month + 1)).append("\u6708").append(SmsHelper.padZero(day)).append("\u65e5 ");
            String weekDay;
            // DAY_OF_WEEK runs from SUNDAY to SATURDAY; the default branch leaves the weekday
            // label empty.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    weekDay = "\u5468\u5929";
                    break;
                case Calendar.MONDAY:
                    weekDay = "\u5468\u4e00";
                    break;
                case Calendar.TUESDAY:
                    weekDay = "\u5468\u4e8c";
                    break;
                case Calendar.WEDNESDAY:
                    weekDay = "\u5468\u4e09";
                    break;
                case Calendar.THURSDAY:
                    weekDay = "\u5468\u56db";
                    break;
                case Calendar.FRIDAY:
                    weekDay = "\u5468\u4e94";
                    break;
                case Calendar.SATURDAY:
                    weekDay = "\u5468\u516d";
                    break;
                default:
                    weekDay = "";
                    break;
            }
            String date = dateBuilder.append(weekDay).toString();
            // Requires the listener to be a LockTimeListener; any other TimeTickListener
            // implementation would throw ClassCastException here.
            BaseLockActivity activity = ((LockTimeListener) listener).activity;
            activity.timeView.setText(time);
            activity.dateView.setText(date);
        }

    }

    /**
     * 更新时间的handler
     */
    public final TimeUpdater timeUpdater = new TimeUpdater();

    public final SmsHelper handlerHolder = new SmsHelper();

    /**
     * Guards onDestroy so it only unregisters a receiver that onSafeCreate actually registered;
     * the early return leaves it false.
     */
    private boolean receiverRegistered = false;

    public final BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(TodayStepService.getStepAction())) {
                // A broadcast without a "step" extra shows 0 and moves the progress ring back to
                // 0.
                final int steps = intent.getIntExtra("step", 0);
                stepsView.setText(String.valueOf(steps));
                stepProgressView.setCurrentValue(steps);
            }
        }
    };

    @Override
    public void onSafeCreate(final Bundle savedInstanceState) {
        isFinished = false;
        currentActivity = this;
        // 配置没有广告位，就不必进入此页面
        final AdPosition position = AdManager.getInstance().getPosition("lock_screen_key");
        // Returning before setContentView leaves every view field null, and the receiver stays
        // unregistered.
        if (position == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_lock_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.getInstance().logEvent("lockscreen", "page_show");
        // setShowWhenLocked exists from API 27 (O_MR1); older releases need the window flag
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        FrameLayout adLayout = findViewById(R.id.lock_ad);
        timeView = findViewById(R.id.lock_time);
        dateView = findViewById(R.id.lock_time_2);
        stepsView = findViewById(R.id.lock_steps);
        stepProgressView = findViewById(R.id.lock_steps_view);
        TextView appNameView = findViewById(R.id.app_name);
        confirmButton = findViewById(R.id.confirm_button);
        // ConfirmClickListener receives this activity and handles the confirm button's clicks.
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        timeUpdater.listener = new LockTimeListener(this);
        timeUpdater.refreshTime();
        // The app name is written only when AdManager enables it; otherwise the view keeps its
        // layout text.
        if (AdManager.getInstance().showAppName) {
            appNameView.setText(AppHolder.appInfo.appName);
        }

        // Seeds the count from StepProvider so the page is filled before any LiveData update or
        // step broadcast arrives.
        final int steps = StepProvider.getTodayStep(AppHolder.appContext);
        stepsView.setText(String.valueOf(steps));
        // The progress ring's scale comes from CoinStore.stepScale and must be set before the
        // current value.
        stepProgressView.setValues(CoinStore.instance.stepScale);
        stepProgressView.setCurrentValue(steps);
        CoinStore.instance.stepsLiveData.observe(this, new StepsObserver(this));

        gestureDetector = new GestureDetector(this, new SwipeGestureListener());

        // Records the uptime in milliseconds at which this page was created, stored on the shared
        // AdManager.
        AdManager.getInstance().lastLockTime = SystemClock.elapsedRealtime();

        registerReceiver(stepReceiver, new IntentFilter(TodayStepService.getStepAction()));
        receiverRegistered = true;

        // The position is started before the unlock ad is read, and that ad is handed to the
        // banner loader below.
        position.start();
        final CachedAd unlockCachedAd = AdPosition.getCachedAd();

        // Each cached ad is passed to cacheListener for showing; only the first one per activity
        // instance also logs a hierarchy event of the form
        // platform_format_unitId_sequence_cache_show_sourcelock.
        final AdBridgeLoader.CachedAdListener bannerListener = new AdBridgeLoader.CachedAdListener() {
            @Override
            public void onCachedAd(final CachedAd cachedAd) {
                cacheListener.onCachedAd(cachedAd);
                if (firstShow) {
                    firstShow = false;
                    Analytics.getInstance().logEvent("hierarchy", String.format(Locale.getDefault(), "%s_%s_%s_%d_cache_show_sourcelock",
                            cachedAd.platform, AdFormat.label(cachedAd.adType), cachedAd.adUnitId, cachedAd.sequence));
                }
            }
        };
        if (TextUtils.isEmpty("lock_screen_banner")) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        // Only fields are set on the loader; registering it as a lifecycle observer is what ties
        // it to this activity, and no other call here starts it.
        final AdBridgeLoader loader = new AdBridgeLoader(null);
        loader.loadListener = null;
        loader.activity = this;
        loader.context = this;
        loader.pos = "lock_screen_banner";
        loader.container = adLayout;
        loader.enableCache = true;
        loader.enableShow = true;
        loader.cachedAdListener = bannerListener;
        // A width of -1 is passed as-is to the loader together with fullScreen false.
        loader.widthDp = -1.0F;
        loader.closeListener = null;
        loader.eventSource = "lockscreen_ad";
        loader.extraParams = null;
        loader.fullScreen = false;
        loader.clickListener = null;
        loader.cachedAd = unlockCachedAd;
        loader.showListener = null;
        getLifecycle().addObserver(loader);
    }

    /**
     * Set once by dismissAd and never reset, which makes later dismissAd calls do nothing.
     */
    public boolean adClosed = false;

    public boolean firstShow = true;

    public final AdBridgeLoader.CachedAdListener cacheListener = new AdBridgeLoader.CachedAdListener() {
        @Override
        public void onCachedAd(final CachedAd cachedAd) {
            // A cached ad that arrives after the activity is destroyed is dropped without being
            // shown.
            if (isDestroyed()) {
                return;
            }
            try {
                final AdManager manager = AdManager.getInstance();
                // Ads are shown only when AdManager reports ready, and any exception from show()
                // is swallowed.
                if (manager.isReady()) {
                    cachedAd.show();
                }
            } catch (Exception e) {
                // 错误就略过
            }
        }
    };

    /**
     * 标记广告容器是否主动撤销
     */
    public final void dismissAd(final boolean launchHome) {
        if (adClosed) {
            return;
        }
        adClosed = true;
        Analytics.getInstance().logEvent("lockscreen_ad", "close");
        // With launchHome false (as from onDestroy) only the flag and the event are recorded and
        // no screen is opened.
        if (launchHome) {
            ActivityRouter.launch(AppActivities.tertiaryActivities);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; dismissAd(true) then opens
        // AppActivities.tertiaryActivities through ActivityRouter and calls finish.
        super.onBackPressed();
        dismissAd(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both handlers stops pending ticks from touching the views after destruction.
        handlerHolder.handler.removeCallbacksAndMessages(null);
        timeUpdater.handler.removeCallbacksAndMessages(null);
        // Logs the close event here only when no swipe or back press has already done so.
        dismissAd(false);
        if (receiverRegistered) {
            unregisterReceiver(stepReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        actionHistory.add(getIntent().getStringExtra("action"));
    }

    @Override
    public void onStart() {
        super.onStart();
        final AdManager manager = AdManager.getInstance();
        // When homeKeyEnabled is set, the "home_key" position is resumed here and paused in
        // onStop, so it only runs while this page is visible.
        if (manager.homeKeyEnabled) {
            final AdPosition homePosition = manager.positions.get("home_key");
            if (homePosition != null) {
                homePosition.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        final AdManager manager = AdManager.getInstance();
        if (manager.homeKeyEnabled) {
            final AdPosition homePosition = manager.positions.get("home_key");
            if (homePosition != null) {
                homePosition.pause();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the swipe listener below decides whether to dismiss,
        // and the return value still comes from the superclass.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the movement since the previous scroll event in pixels,
            // so a step of -75 on X gives 75 > 60 and dismisses.
            if (Math.abs(distanceX) > 60 || Math.abs(distanceY) > 60) {
                dismissAd(true);
            }
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Dismisses when the speed on either axis passes 60 pixels per second or the
            // straight-line distance passes 80 pixels: a move of 60 by 80 gives a distance of 100
            // and dismisses.
            if (Math.abs(velocityX) > 60.0F
                    || Math.abs(velocityY) > 60.0F || Math.sqrt((Math.pow(e1.getX() - e2.getX(), 2.0D) + Math.pow(e1.getY() - e2.getY(), 2.0D))) > 80.0D) {
                dismissAd(true);
            }
            return true;
        }
    }

}
