/*
 * Runs the home tab of a step-reward screen: it shows today's step count, progress ring and coin
 * balance, and drives one action button whose label, icon, enabled state and currentTaskType
 * depend on the time of day, login state and per-tier claim records. Step counts arrive two ways:
 * through stepReceiver broadcasts, and through syncSteps, which reconciles local steps with the
 * server. Both feed updateStepDisplay and refreshActionButton. Claim state is kept in lists that
 * are saved as JSON arrays under SpUtils keys and reloaded on each refresh, so every change must
 * be saved before the button is refreshed. Reward results come back through onActivityResult
 * (request codes 2048, 2050 and 2056) and through the TaskEventHandler callbacks. onViewCreated
 * registers the receiver, the callbacks and the tick listener, and onDestroyView removes them.
 */
package com.talrobex.motion.business.main.home;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.business.main.home.module.HomeDataHelper;
import com.talrobex.motion.business.main.home.view.CircleProgressView;
import com.talrobex.motion.business.main.home.view.WalkAnimateView;
import com.talrobex.motion.business.main.m.makemoney.CoinVideoActivity;
import com.talrobex.motion.business.main.m.makemoney.adapter.MakeMoneyListAdapter;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;
import com.today.step.lib.StepProvider;
import com.today.step.lib.TodayStepService;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.adapter.BannerImageAdapter;

import core.kit.ToastUtils;
import lib.infra.app.base.util.CollectionUtils;
import core.app.framework.net.request.ApiRequest;
import lib.core.framework.net.request.StatReporter;
import core.app.framework.prefs.SpUtils;
import lib.core.framework.thread.MainHandler;
import core.app.common.helper.view.ViewHelper;
import stats.Analytics;
import app.core.motion.business.ad.NativeAdManager;
import core.app.sport.module.page.homepage.CoinAnimationListener;
import core.app.sport.module.page.homepage.CoinAnimator;
import core.app.sport.module.page.homepage.WithdrawClickListener;
import core.app.sport.module.page.homepage.MoreMissionClickListener;
import core.app.sport.module.page.homepage.MoneyAnimationHelper;
import core.app.sport.module.page.homepage.LoadingDialog;
import core.app.sport.module.page.homepage.InitialScrollTask;
import core.app.sport.module.page.homepage.CoinFlyRunnable;
import core.app.sport.module.page.homepage.RefreshListener;
import core.app.sport.module.page.homepage.NewUserButtonClickListener;
import core.app.sport.module.page.homepage.ActionButtonClickListener;
import core.app.sport.module.page.homepage.RefreshStepClickListener;
import core.app.sport.module.page.homepage.DataObserver;
import core.app.sport.module.page.homepage.CoinStateObserver;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import core.app.sport.module.page.earn.task.model.TaskState;
import core.app.sport.module.page.earn.task.dialog.RewardDialog;
import makemoney.taskflow.TaskRequest;
import makemoney.taskflow.CoinStore;
import makemoney.taskflow.CountdownTimer;
import core.app.sport.module.page.earn.task.logic.MealRequest;
import core.app.sport.account.api.ApiConfig;
import user.data.UserManager;
import env.app.global.holder.AppHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as a TaskEventHandler.RewardCallback, receiving onSuccess, onRewardClaimed,
 * onRewardFailed and onRewardDismissed, and as a CountdownTimer.TickListener, receiving onTick. It
 * adds itself to both in onViewCreated and removes itself in onDestroyView, so callbacks reach it
 * only while its view exists.
 */
public class HomeFragment extends BaseFragment implements TaskEventHandler.RewardCallback , CountdownTimer.TickListener {
    // 首页是否可见
    public boolean homeVisible = true;
    /**
     * The main button. refreshActionButton and updateStepTaskButton rewrite its text, left
     * drawable, text color and enabled flag on every refresh, and set currentTaskType alongside
     * it.
     */
    public TextView actionButton;
    public Banner<List<TaskItem>, BannerAdapter<List<TaskItem>, HomeToolAdapter.ViewHolder>> moneyToolsBanner;
    public TextView currentStepText;
    public CircleProgressView progressView;
    public WalkAnimateView walkAnimateView;

    public ConstraintLayout moneyToolsContainer;
    public ConstraintLayout eventsContainer;
    /**
     * Five event image slots, bound by id in onViewCreated; the array order follows the layout ids
     * home_event_image0 to home_event_image4.
     */
    public ImageView[] eventImages;
    public FrameLayout eventFrame;
    public ImageView extraEventImage;
    public SwipeRefreshLayout refreshLayout;
    public ConstraintLayout homeContainer;
    public ConstraintLayout balanceContainer;
    public TextView withdrawCurrentText;
    public Banner<JSONObject, BannerImageAdapter<JSONObject>> homeBanner;
    public ConstraintLayout todayMissionContainer;
    /**
     * missionIcons, missionFrames, missionTitles and missionChecks each hold four views, bound in
     * the same order, so index i in each array belongs to the same mission slot.
     */
    public ImageView[] missionIcons;
    public FrameLayout[] missionFrames;
    public TextView[] missionTitles;
    public ImageView[] missionChecks;
    public NestedScrollView scrollView;
    public ConstraintLayout newUserMoneyContainer;

    /**
     * Replaced by a new dialog on each showLoading call. dismissLoading only closes the most
     * recent one, so overlapping requests share one reference.
     */
    public LoadingDialog loadingDialog;
    /**
     * Added as a lifecycle observer in onViewCreated; its mergedData LiveData is observed with
     * DataObserver for the fragment's view lifetime.
     */
    public final HomeDataHelper dataHelper = new HomeDataHelper();


    // 各步数档位的已领取、已双倍记录，以及四个餐点的领取记录
    public List<Integer> stepThresholds = new ArrayList<>();
    /**
     * Parallel to stepThresholds: entry i is the reward for tier i. Only the next tier's value is
     * read, truncated to int and reduced by stepOffset, to build the disabled "next tier" label.
     */
    public List<Double> rewardValues = new ArrayList<>();
    /**
     * One flag per step tier, where 1 means the tier was claimed. refreshActionButton reloads it
     * from "pref_step_taken", so any in-memory change is lost unless saveIntList runs first.
     */
    public List<Integer> takenRecords = new ArrayList<>();
    /**
     * One flag per tier, where 1 means the doubled reward was taken. It is reloaded from
     * "pref_step_double" on every refreshActionButton call, just like takenRecords.
     */
    public List<Integer> doubleRecords = new ArrayList<>();
    /**
     * Four slots in meal order: breakfast, lunch, afternoon tea and dinner. The code only compares
     * against 2, which marks a meal as claimed, and writes 2 when a meal reward succeeds.
     */
    public List<Integer> mealRecords = new ArrayList<>();



    /**
     * Subtracted from the next tier's reward before display. For example, rewardValues[1] = 100.0
     * and stepOffset = 20 give the label "…可领取80金币".
     */
    public int stepOffset;
    // 金币的激励任务参数
    public TaskItem rewardTask;

    /**
     * Registered in onViewCreated for the TodayStepService step action and unregistered in
     * onDestroyView; it runs on the main thread and updates the views directly.
     */
    public final BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TodayStepService.getStepAction())) {
                // A broadcast without a "step" extra is treated as 0 steps, through DEFAULT_INDEX.
                final int step = intent.getIntExtra("step", DEFAULT_INDEX);
                updateStepDisplay(step);
                if (stepThresholds != null) {
                    for (int i : stepThresholds) {
                        // Syncs with the server whenever the count is within 50 steps of any
                        // threshold. For threshold 3000 and step 2960, |3000 − 2960| = 40 < 50, so
                        // syncSteps runs. Each threshold that matches triggers its own call.
                        if (Math.abs(i - step) < 50) {
                            syncSteps();
                        }
                    }

                }
                // Runs after every step broadcast, whether or not a sync was started, so the
                // button reflects the new tier at once.
                refreshActionButton();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; the views are looked up later in onViewCreated.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancels the shared MoneyAnimationHelper animators and removes its pending runnable from
        // MainHandler. These live in a singleton, so they would otherwise keep running after this
        // fragment is destroyed.
        super.onDestroy();
        // 清理入账动画的状态
        MoneyAnimationHelper moneyAnimationHelper = MoneyAnimationHelper.INSTANCE;
        ValueAnimator mainAnimator = moneyAnimationHelper.mainAnimator;
        if (mainAnimator != null) {
            mainAnimator.cancel();
        }
        ValueAnimator extraAnimator = moneyAnimationHelper.extraAnimator;
        if (extraAnimator != null) {
            extraAnimator.cancel();
        }
        MainHandler.handler.removeCallbacks(moneyAnimationHelper.pendingRunnable);
    }



    @Override
    public void onDestroyView() {
        // Undoes the registrations made in onViewCreated. It stops the shared CoinStore countdown
        // timer itself, not only this fragment's listener, and releases the NativeAdManager
        // instance.
        super.onDestroyView();
        // The receiver is unregistered only when a context is still available; it was registered
        // under the same condition.
        if (getContext() != null) {
            // 取消注册步数更新监听广播
            getContext().unregisterReceiver(stepReceiver);
        }
        TaskEventHandler taskEventHandler = getTaskEventHandler();
        // 取消激励监听
        if (taskEventHandler != null){
            taskEventHandler.rewardCallbacks.remove(this);
        }
        // 取消倒计时监听
        CoinStore coinStore = CoinStore.instance;
        // The tick listener must be removed before stopping, or onTick would keep touching views
        // that no longer exist if the timer were restarted elsewhere.
        coinStore.countdownTimer.tickListeners.remove(this);
        coinStore.countdownTimer.stop();
        NativeAdManager.instance.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any coin-fly views still animating in homeContainer, so none remain when the
        // page comes back.
        CoinAnimator.INSTANCE.clear(homeContainer);

        final CoinStore coinStore = CoinStore.instance;
        if(coinStore != null){
            // Clearing currentTask lets updateBalanceView update the balance number again; it
            // skips the update while currentTask is one of its listed task names.
            final TaskState taskState = coinStore.taskState.getValue();
            if(taskState != null){
                taskState.currentTask = null;
            }
        }


        // Set back to true at the end of onResume, so it is false only between onPause and the
        // next resume.
        homeVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the uid saved with the last meal claim differs from the current uid, the taken,
        // double and meal records and the meal day are reset, and the new uid is stored. This
        // keeps one account's claims from carrying over to another. Nothing is reset if no uid was
        // ever stored.
        if(UserManager.getInstance().hasUid()){
            final String lastMealUid = SpUtils.getString("sp_health_meal_uid");
            if(lastMealUid != null && !lastMealUid.equals(UserManager.getInstance().uid)){
                SpUtils.putString("sp_health_meal_uid", UserManager.getInstance().uid, null);
                SpUtils.putString("pref_step_taken", "[]", null);
                SpUtils.putString("pref_step_double", "[]", null);
                SpUtils.putString("sp_health_meal_record", "", null);
                SpUtils.putLong("sp_health_meal_day", 0L, null);
            }
        }
        // Refreshes the balance first, then starts a step sync whose response may update the
        // button again later, and then refreshes the button from stored records right away.
        updateBalanceView();
        syncSteps();
        MoneyAnimationHelper moneyAnimationHelper = MoneyAnimationHelper.INSTANCE;
        // ValueAnimator pause and resume are only called on API levels above KITKAT; on older
        // devices the animators keep running and are only cleared in onStop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ValueAnimator mainAnimator = moneyAnimationHelper.mainAnimator;
            if (mainAnimator != null && mainAnimator.isPaused()) {
                mainAnimator.resume();
            }
            ValueAnimator extraAnimator = moneyAnimationHelper.extraAnimator;
            if (extraAnimator != null && extraAnimator.isPaused()) {
                extraAnimator.resume();
            }
        }
        refreshActionButton();


        // 展示埋点
        AdStatisticsImpl adStatistics = new AdStatisticsImpl("home_bottom_banner");
        adStatistics.reportShow();
        homeVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        MoneyAnimationHelper moneyAnimationHelper = MoneyAnimationHelper.INSTANCE;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ValueAnimator mainAnimator = moneyAnimationHelper.mainAnimator;
            if (mainAnimator != null) {
                mainAnimator.pause();
            }
            ValueAnimator extraAnimator = moneyAnimationHelper.extraAnimator;
            if (extraAnimator != null) {
                extraAnimator.pause();
            }
        }
        CoinAnimator.INSTANCE.clear(homeContainer);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds all views, wires click listeners and observers, registers the step receiver and
        // callbacks, and starts the bottom banner ad; the order matters only in that views must be
        // bound before updateStepDisplay runs.
        refreshLayout = view.findViewById(R.id.refresh_layout);
        homeContainer = view.findViewById(R.id.home_container);
        TextView refreshStepText = view.findViewById(R.id.home_refresh_step);
        currentStepText = view.findViewById(R.id.home_current_step);
        balanceContainer = view.findViewById(R.id.home_balance_container);
        withdrawCurrentText = view.findViewById(R.id.home_withdraw_current);
        actionButton = view.findViewById(R.id.home_action_button);
        TextView withdrawButton = view.findViewById(R.id.home_withdraw_button);
        homeBanner = view.findViewById(R.id.home_banner);
        todayMissionContainer = view.findViewById(R.id.home_today_mission_container);
        moneyToolsContainer = view.findViewById(R.id.home_money_tools_container);
        moneyToolsBanner = view.findViewById(R.id.home_money_tools_banner);
        eventsContainer = view.findViewById(R.id.home_events_container);
        FrameLayout adContainer = view.findViewById(R.id.ad_container);
        TextView moreMission = view.findViewById(R.id.home_more_mission);
        missionIcons = new ImageView[4];
        missionIcons[0] = view.findViewById(R.id.home_today_mission_0);
        missionIcons[1] = view.findViewById(R.id.home_today_mission_1);
        missionIcons[2] = view.findViewById(R.id.home_today_mission_2);
        missionIcons[3] = view.findViewById(R.id.home_today_mission_3);

        missionFrames = new FrameLayout[4];
        missionFrames[0] = view.findViewById(R.id.home_today_mission_frame_0);
        missionFrames[1] = view.findViewById(R.id.home_today_mission_frame_1);
        missionFrames[2] = view.findViewById(R.id.home_today_mission_frame_2);
        missionFrames[3] = view.findViewById(R.id.home_today_mission_frame_3);

        missionTitles = new TextView[4];
        missionTitles[0] = view.findViewById(R.id.home_today_mission_0_title);
        missionTitles[1] = view.findViewById(R.id.home_today_mission_1_title);
        missionTitles[2] = view.findViewById(R.id.home_today_mission_2_title);
        missionTitles[3] = view.findViewById(R.id.home_today_mission_3_title);
        missionChecks = new ImageView[4];
        missionChecks[0] = view.findViewById(R.id.home_today_mission_0_check);
        missionChecks[1] = view.findViewById(R.id.home_today_mission_1_check);
        missionChecks[2] = view.findViewById(R.id.home_today_mission_2_check);
        missionChecks[3] = view.findViewById(R.id.home_today_mission_3_check);

        eventImages = new ImageView[5];
        eventImages[0] = view.findViewById(R.id.home_event_image0);
        eventImages[1] = view.findViewById(R.id.home_event_image1);
        eventImages[2] = view.findViewById(R.id.home_event_image2);
        eventImages[3] = view.findViewById(R.id.home_event_image3);
        eventImages[4] = view.findViewById(R.id.home_event_image4);
        eventFrame = view.findViewById(R.id.home_event_frame0);
        extraEventImage = view.findViewById(R.id.home_extra_event);
        progressView = view.findViewById(R.id.step_walk_progress);
        walkAnimateView = view.findViewById(R.id.walk_animate);
        scrollView = view.findViewById(R.id.scroll_view);
        newUserMoneyContainer = view.findViewById(R.id.new_user_money);
        Button newUserButton = view.findViewById(R.id.new_user_money_button);
        newUserButton.setOnClickListener(new NewUserButtonClickListener(this));
        // Two colors for the swipe-refresh spinner, given as ARGB ints.
        refreshLayout.setColorSchemeColors(0xFF017AF9, 0xFF00C169);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // 首次显示
        updateStepDisplay(StepProvider.getTodayStep(getContext()));
        // Placeholder text until refreshActionButton runs with thresholds loaded;
        // refreshActionButton returns early while stepThresholds is empty.
        actionButton.setText("领取初始金币");
        actionButton.setOnClickListener(new ActionButtonClickListener(this));

        refreshStepText.setOnClickListener(new RefreshStepClickListener(this));
        withdrawButton.setOnClickListener(new WithdrawClickListener(this));
        moreMission.setOnClickListener(new MoreMissionClickListener(this));
        // Ties dataHelper to the fragment lifecycle, while its LiveData below is observed with the
        // view lifecycle owner.
        getLifecycle().addObserver(dataHelper);


        // Using getViewLifecycleOwner stops DataObserver when the view is destroyed, even though
        // the fragment itself may survive.
        dataHelper.mergedData.observe(getViewLifecycleOwner(), new DataObserver(this));
        if(getContext() != null){
            // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app; syncSteps sends its
            // step broadcast with setPackage set to the app package, so that broadcast still
            // arrives here.
            getContext().registerReceiver(stepReceiver, new IntentFilter(TodayStepService.getStepAction()),
                    Context.RECEIVER_NOT_EXPORTED);
        }

        TaskEventHandler taskEventHandler = getTaskEventHandler();
        // 在onDestroyView中移除
        if(taskEventHandler != null){
            taskEventHandler.rewardCallbacks.add(this);
        }

        final CoinStore coinStore = CoinStore.instance;
        // 任务数据更新
        coinStore.taskState.observe(getViewLifecycleOwner(), new CoinStateObserver(this));

        // Posting defers the initial scroll until after the scroll view's first layout pass.
        scrollView.post(new InitialScrollTask(this));

        final boolean isUserLogin = UserManager.getInstance().isLogin();
        // Sends a page-view event whose name depends on login state at view creation.
        Analytics.getInstance().onEvent("home", isUserLogin?"pageview_home_login":"pageview_home_logout");
        // Adds this fragment to the shared countdown timer so onTick refreshes the countdown
        // labels; it is removed in onDestroyView.
        coinStore.countdownTimer.tickListeners.add(this);
        // 首页底部banner广告请求
        AdStatisticsImpl adStatistics = new AdStatisticsImpl("home_bottom_banner");
        Context context = getContext();
        FragmentActivity activity = getActivity();
        String currency = adStatistics.getCurrency();
        String traceId = adStatistics.getTraceId();
        if (TextUtils.isEmpty("home_bottom_banner")) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        // Falls back to the application-wide context held by AppHolder when the fragment has no
        // context.
        Context loaderContext = context == null ? AppHolder.context : context;
        // Sets up the bottom banner loader to load and show on its own into adContainer for
        // position "home_bottom_banner", with caching on and no callbacks or listeners. widthDp is
        // set to -1.
        AdBridgeLoader adBridgeLoader = new AdBridgeLoader(null);
        adBridgeLoader.callback = null;
        adBridgeLoader.activity = activity;
        adBridgeLoader.context = loaderContext;
        adBridgeLoader.pos = "home_bottom_banner";
        adBridgeLoader.container = adContainer;
        adBridgeLoader.autoShow = true;
        adBridgeLoader.autoLoad = true;
        adBridgeLoader.adSize = null;
        adBridgeLoader.widthDp = -1.0F;
        adBridgeLoader.traceId = traceId;
        adBridgeLoader.currency = currency;
        adBridgeLoader.extra = null;
        adBridgeLoader.cacheEnabled = true;
        adBridgeLoader.showListener = null;
        adBridgeLoader.loadListener = null;
        adBridgeLoader.closeListener = null;
        // The banner loader follows the fragment view's lifecycle through this observer.
        getViewLifecycleOwner().getLifecycle().addObserver(adBridgeLoader);

    }


    @Override
    public void onSuccess(String task) {
        if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()){
            return;
        }
        if(task.equals("zq_chushijinbi")){
            takenRecords.set(0, 1);
            saveIntList(takenRecords, "pref_step_taken");
            refreshActionButton();
        }else if(task.equals("home_coin_01") || task.equals("home_coin_02")
                || task.equals("home_coin_03") || task.equals("home_coin_04")){
            // 确认后移除控件
            // The floating coin for this task is removed once the claim is confirmed. A missing
            // view is ignored.
            View coinView = MoneyAnimationHelper.INSTANCE.coinViews.get(task);
            if (coinView != null) {
                homeContainer.removeView(coinView);
            }
        }
    }

    /**
     * Called when the doubled initial-coin reward is confirmed. It marks tier 0 as doubled, saves
     * the list before refreshing (since refreshActionButton reloads from storage), and then plays
     * the coin animation.
     */
    @Override
    public void onRewardClaimed(String task) {
        if(task.equals("zq_chushijinbi")){
            doubleRecords.set(0, 1);
            saveIntList(doubleRecords, "pref_step_double");
            refreshActionButton();
            refreshCoinViews();
        }
    }

    /**
     * Only code 202 for "zq_chushijinbi" is handled; it is treated as already claimed, so tier 0
     * is marked taken and the button moves on.
     */
    @Override
    public void onRewardFailed(String task, int msgCode, String msg) {
        if (task.equals("zq_chushijinbi") && msgCode == 202) {
            takenRecords.set(0, 1);
            saveIntList(takenRecords, "pref_step_taken");
            refreshActionButton();
        }
    }

    /**
     * Replays the coin animation when any of the listed reward flows is dismissed, whatever
     * msgCode is.
     */
    @Override
    public void onRewardDismissed(String task, int msgCode) {
        // 检查任务名称
        if (task.equals("kanshipin") || task.equals("zq_chushijinbi")
                || task.equals("home_coin_01") || task.equals("home_coin_02")
                || task.equals("home_coin_03") || task.equals("home_coin_04")) {
            // 重新刷新控件
            refreshCoinViews();
        }
    }

    /**
     * 开始双倍的视频
     */
    public void startDoubleVideo() {

        // Starts the doubling video only if an ad is already cached for "home_double_v"; its
        // result returns to onActivityResult with request code 2056.
        if(AdBridgeLoader.hasCache("home_double_v")){
            AdStatisticsImpl adStatistics = new AdStatisticsImpl("home_step");
            startActivityForResult(CoinVideoActivity.createIntent("home_double_v", adStatistics), 2056);
        }else{
            ToastUtils.toastRes(R.string.mm_video_error);
        }

    }

    /**
     * Does nothing once the activity is finishing or destroyed, because dismissing a dialog
     * attached to a gone window is not allowed.
     */
    public void dismissLoading(){
        if (getActivity() == null
                || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Picks the button state by time of day. Before 06:00 it shows the step task. The slots 06–11,
     * 11–14, 14–17 and from 17 on stand for breakfast, lunch, afternoon tea and dinner; each shows
     * its meal offer unless that meal's record is 2. For example, 12:30 is 45000 seconds, and
     * 39600 ≤ 45000 < 50400 picks the lunch slot: type 4 if mealRecords[1] is not 2, otherwise the
     * step task.
     */
    public final void refreshActionButton() {
        if(CollectionUtils.isEmpty(stepThresholds)){
            return;
        }

        // 获取已领取记录
        takenRecords = readIntList("pref_step_taken", stepThresholds.size());
        // 获取已双倍记录
        doubleRecords = readIntList("pref_step_double", stepThresholds.size());
        // 食事时间节点
        List<Long> mealTimeList = new ArrayList<>();
        // Slot boundaries in seconds since midnight: 21600, 39600, 50400 and 61200.
        long breakFastTimeSec = TimeUnit.HOURS.toSeconds(6);
        mealTimeList.add(breakFastTimeSec);
        long lunchTimeSec = TimeUnit.HOURS.toSeconds(11);
        mealTimeList.add(lunchTimeSec);
        long afternoonTeaTimeSec = TimeUnit.HOURS.toSeconds(14);
        mealTimeList.add(afternoonTeaTimeSec);
        long dinnerTimeSec = TimeUnit.HOURS.toSeconds(17);
        mealTimeList.add(dinnerTimeSec);

        // 当前时刻是1天中的第几秒
        long currentSeconds = secondsOfDay();
        if (UserManager.getInstance().hasUid()) {
            // Meal records always have four entries, one per slot, whatever the number of step
            // tiers.
            mealRecords = readIntList("sp_health_meal_record", 4);
            // Logged-in users start each refresh with an enabled button, no icon and orange-red
            // text; the branches below then override these as needed.
            actionButton.setEnabled(true);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setTextColor(Color.parseColor("#FF4612"));
            if (currentSeconds < mealTimeList.get(0)) {
                // 凌晨，显示步数任务
                updateStepTaskButton();
            } else if (currentSeconds < mealTimeList.get(1)) {
                // 第一个食事时间
                if (mealRecords.get(0) == 2) {
                    updateStepTaskButton();
                } else {
                    // 显示早餐
                    actionButton.setText(getString(R.string.get_breakfast_money, ""));
                    actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
                    // currentTaskType values 3 to 6 stand for breakfast, lunch, afternoon tea and
                    // dinner; the step task uses 0, 1, 2 and 7.
                    currentTaskType = 3;
                }
            } else if (currentSeconds < mealTimeList.get(2)) {
                // 第2个食事时间
                if (mealRecords.get(1) == 2) {
                    updateStepTaskButton();
                } else {
                    // 显示午餐
                    actionButton.setText(getString(R.string.get_lunch_money, ""));
                    actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
                    currentTaskType = 4;
                }
            } else if (currentSeconds < mealTimeList.get(3)) {
                // 第3个食事时间
                if (mealRecords.get(2) == 2) {
                    updateStepTaskButton();
                } else {
                    // 显示下午茶
                    actionButton.setText(getString(R.string.get_afternoon_money, ""));
                    currentTaskType = 5;
                    actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
                }
            } else {
                // 第4个食事时间
                if (mealRecords.get(3) == 2) {
                    updateStepTaskButton();
                } else {
                    // 显示晚餐
                    actionButton.setText(getString(R.string.get_dinner_money, ""));
                    actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
                    currentTaskType = 6;
                }
            }
        } else {
            // 未登录
            actionButton.setEnabled(true);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
            if (currentSeconds < mealTimeList.get(0)) {
                // 首次打开
                actionButton.setText(R.string.get_initial_money);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (currentSeconds < mealTimeList.get(1)) {
                // 显示早餐
                actionButton.setText(getString(R.string.get_breakfast_money, ""));
            } else if (currentSeconds < mealTimeList.get(2)) {
                // 显示午餐
                actionButton.setText(getString(R.string.get_lunch_money, ""));
            } else if (currentSeconds < mealTimeList.get(3)) {
                // 显示下午茶
                actionButton.setText(getString(R.string.get_afternoon_money, ""));

            } else {
                // 显示晚餐
                actionButton.setText(getString(R.string.get_dinner_money, ""));
            }
        }

    }

    /**
     * Returns null when the host activity is not MainActivity, so callers must null-check before
     * adding or removing callbacks.
     */
    public final TaskEventHandler getTaskEventHandler() {
        if(getActivity() instanceof MainActivity){
            return ((MainActivity)getActivity()).taskEventHandler;
        }

        return null;
    }

    /**
     * The tier index is the number of thresholds at or below today's steps, minus one. For
     * thresholds [0, 1000, 3000] and 1500 steps it counts 2, so the index is 1. This works because
     * the list is ascending. The index stays -1 below every threshold, so the reads below assume
     * the count reaches the first threshold.
     */
    public final void updateStepTaskButton() {
        int currentStep = StepProvider.getTodayStep(AppHolder.context);
        // 当前步数在第几层
        int index = -1;
        for (int i : stepThresholds) {
            if (currentStep >= i) {
                index++;
            }
        }
        actionButton.setEnabled(true);
        actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        actionButton.setTextColor(Color.parseColor("#FF4612"));
        // Three states per tier are checked in order: not taken, then taken but not doubled, then
        // done, in which case the button points to the next tier or says all tiers are done.
        if (takenRecords.get(index) == 0) {
            // 未领取入账
            if (index == 0) {
                // 第一档，初始金币任务
                if(rewardTask != null){
                    actionButton.setText(R.string.get_initial_money);
                    currentTaskType = 0;
                }else{
                    // Reads tier 1, so this branch relies on at least two tiers being loaded.
                    int nextStep = stepThresholds.get(1);
                    int nextReward = rewardValues.get(1).intValue() - stepOffset;
                    actionButton.setEnabled(false);
                    // Locale.CHINA fixes the number formatting of the "%d步可领取%d金币" label, whatever
                    // the device locale.
                    actionButton.setText(String.format(Locale.CHINA, "%d步可领取%d金币", nextStep, nextReward));
                    actionButton.setTextColor(Color.WHITE);
                }

            } else {
                // 非第一档步数任务
                actionButton.setText(R.string.get_money);
                currentTaskType = 1;
            }
        } else if (doubleRecords.get(index) == 0) {
            // 未双倍领取
            if(index == 0){

                // 没有初始金币任务时
                if(rewardTask == null || !rewardTask.isAvailable()){
                    int nextStep = stepThresholds.get(1);
                    int nextReward = rewardValues.get(1).intValue() - stepOffset;
                    actionButton.setEnabled(false);
                    actionButton.setText(String.format(Locale.CHINA, "%d步可领取%d金币", nextStep, nextReward));
                    actionButton.setTextColor(Color.WHITE);
                }else{
                    actionButton.setText(R.string.double_money);
                    actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
                }
                // Type 2 is set even when the button is disabled, so the recorded type always
                // matches tier 0 not yet doubled.
                currentTaskType = 2;

            }else{
                actionButton.setText(R.string.double_money);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
                // Type 7 means doubling a tier above 0; both doubling states show the video icon.
                currentTaskType = 7;
            }
        } else {
            // 已双倍领取
            if (index < stepThresholds.size() - 1) {
                // 显示下一档
                int nextStep = stepThresholds.get(index + 1);
                int nextReward = rewardValues.get(index + 1).intValue() - stepOffset;
                actionButton.setEnabled(false);
                actionButton.setText(String.format(Locale.CHINA, "%d步可领取%d金币", nextStep, nextReward));
                actionButton.setTextColor(Color.WHITE);
            } else {
                // 全部做完
                actionButton.setEnabled(false);
                actionButton.setText(R.string.today_step_done);
                actionButton.setTextColor(Color.WHITE);
            }
        }
    }



    /**
     * 读取以JSON数组保存的整数记录，长度与size不符时返回全0列表
     */
    @NonNull
    public final List<Integer> readIntList(@NonNull String key, int size) {
        // Returns exactly size entries in every case: the stored values when the JSON array length
        // equals size, otherwise zeros. For example, stored "[1,0]" with size 3 gives [0, 0, 0].
        // Text that fails to parse throws, the exception is swallowed, and the empty list is then
        // filled with zeros.
        List<Integer> intList = new ArrayList<>();
        try {
            String ret = SpUtils.optString(key, "[]");
            JSONArray jsonArray = new JSONArray(ret);
            if (jsonArray.length() != size) {
                // 如果没数据，准备一下数据
                for (int i = 0; i < size; i++) {
                    intList.add(0);
                }
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    int value = jsonArray.optInt(i);
                    intList.add(value);
                }
            }

        } catch (Exception ignored) {
        }
        // Covers the exception path, where nothing was added; with size 0 the list stays empty.
        if (CollectionUtils.isEmpty(intList)) {
            for (int i = 0; i < size; i++) {
                intList.add(0);
            }
        }
        return intList;
    }

    /**
     * Writes the list as a JSON array string, e.g. [1, 0, 0] becomes "[1,0,0]", which is the form
     * readIntList parses back.
     */
    public final void saveIntList(@NonNull List<Integer> intList, @NonNull String key){
        JSONArray jsonArray = new JSONArray();
        for (int i : intList) {
            jsonArray.put(i);
        }
        SpUtils.putString(key,  jsonArray.toString(), null);
    }

    // 激励后播放金币动画
    public final void refreshCoinViews() {
        // Clears any earlier coin animation, sets a new CoinAnimationListener, then posts five
        // CoinFlyRunnables with indexes 0 to 4 at 0, 100, 200, 300 and 400 ms. Each runnable gets
        // the action button, home container and balance container.
        final CoinAnimator coinAnimator = CoinAnimator.INSTANCE;
        CoinAnimationListener animationListener = new CoinAnimationListener(this);
        coinAnimator.clear(homeContainer);
        coinAnimator.listener = animationListener;
        for (int i = 0; i < 5; i++) {
            final CoinFlyRunnable coinFlyRunnable = new CoinFlyRunnable(coinAnimator, actionButton, homeContainer, balanceContainer, i);
            homeContainer.postDelayed(coinFlyRunnable, i * 100);
        }
    }

    @Override
    public void onTick() {
        MoneyAnimationHelper moneyAnimationHelper = MoneyAnimationHelper.INSTANCE;
        for (String key : moneyAnimationHelper.waitTasks.keySet()) {
            View view = moneyAnimationHelper.waitViews.get(key);
            TaskItem taskItem = moneyAnimationHelper.waitTasks.get(key);
            if (view != null && taskItem != null) {
                int time = taskItem.countdown;
                // The label id comes from the other R class imported by full name, not from this
                // app's R.
                TextView waitText = view.findViewById(com.dhcw.sdk.R.id.text);
                if(time > 0){
                    waitText.setText(MakeMoneyListAdapter.formatDuration(time));
                }else{
                    waitText.setText(null);
                }
            }
        }

        for(String key : moneyAnimationHelper.coinTasks.keySet()){
            View view = moneyAnimationHelper.coinViews.get(key);
            TaskItem taskItem = moneyAnimationHelper.coinTasks.get(key);
            if (view != null && taskItem != null) {
                TextView limitText = view.findViewById(R.id.gold_limit_text);
                final boolean hasNextTask = taskItem.hasNextTask();
                // With a countdown running, both branches show the formatted remaining time. Once
                // it reaches zero, a task with a next step shows the limit-exceeded text, and one
                // without shows nothing.
                if(hasNextTask){
                    int time = taskItem.countdown;
                    if(time > 0){
                        limitText.setText(MakeMoneyListAdapter.formatDuration(time));
                    }else{
                        limitText.setText(R.string.mission_limit_exceeded);
                    }
                }else{
                    int time = taskItem.countdown;
                    if(time > 0){
                        limitText.setText(MakeMoneyListAdapter.formatDuration(time));
                    }else{
                        limitText.setText(null);
                    }
                }

            }
        }
    }

    /**
     * Creates a new dialog each time that cannot be cancelled by back or an outside touch, so only
     * dismissLoading can close it.
     */
    public void showLoading(){
        // 显示加载弹窗
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.loading_alert);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Starts at 0. The button logic writes 0 to 7 into it to record which action the button
     * currently stands for.
     */
    public int currentTaskType = 0;
    /**
     * Used both as the default for a missing "step" extra and as the index of tier 0 in the record
     * lists.
     */
    public static final int DEFAULT_INDEX = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1000 || data == null) {
            return;
        }
        int cpm = data.getIntExtra("cpm", -1);

        // 2048 claims the doubled initial-coin reward. A success or errno 201 marks tier 0 as
        // doubled. Errno 201 shows the server's message or a default; a success with errno 0 shows
        // the reward dialog.
        if(requestCode == 2048){

            showLoading();
            StatReporter.send(null, ApiConfig.baseUrl, new TaskRequest("zq_chushijinbi", cpm){
                @Override
                public boolean onResponse(boolean success, JSONObject json) {

                    dismissLoading();

                    if (getActivity() == null
                            || getActivity().isFinishing()
                            || getActivity().isDestroyed()) {
                        return true;
                    }

                    boolean ret = super.onResponse(success, json);
                    // errNo stays 0 when the response has no JSON, so a success without a body
                    // goes to the reward dialog with an amount of 0.
                    int errNo = 0;
                    if (json != null) {
                        errNo = json.optInt("errno", -1);
                    }
                    if(success || (errNo == 201)){
                        doubleRecords.set(DEFAULT_INDEX, 1);
                        saveIntList(doubleRecords, "pref_step_double");


                        refreshActionButton();
                    }
                    if (errNo == 201) {
                        // 显示“奖励已领取过”
                        String hasTakenToast = "奖励已领取过";
                        if (json != null) {
                            hasTakenToast = json.optString("msg", hasTakenToast);
                        }
                        ToastUtils.toast(hasTakenToast);

                    }

                    if(success){
                        if (errNo != 0) {
                            String toastMsg = "出现错误，请稍后重试";
                            if (json != null) {
                                toastMsg = json.optString("msg", toastMsg);
                            }
                            ToastUtils.toast(toastMsg);
                        } else {
                            // The amount comes from data.jinbi_change_amount, or 0 when either
                            // level is missing.
                            int rewardAmount = 0;
                            if (json != null && json.optJSONObject("data") != null) {
                                rewardAmount = json.optJSONObject("data").optInt("jinbi_change_amount", 0);
                            }
                            final RewardDialog rewardDialog = new RewardDialog(getActivity(), null, false);
                            rewardDialog.dismissListener = new RewardDialog.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    refreshCoinViews();
                                }
                            };
                            rewardDialog.show(R.string.reward_dialog_suc, rewardAmount, "shouye_button_b");
                        }
                    }

                    return ret;
                }
            });
        }else if(requestCode == 2050){

            // 2050 claims a meal reward. On success, the slot chosen from the current time is set
            // to 2, saved, and stored with the uid and claim time before the dialog opens. For
            // example, 15:00 is 54000 seconds, which falls in the afternoon-tea branch, so index 2
            // is set.
            showLoading();
            StatReporter.send(null, ApiConfig.baseUrl, new MealRequest("zq_chifan", cpm, new MealRequest.Callback() {
                @Override
                public void onSuccess(int coinCount, String msg) {

                    dismissLoading();

                    if (getActivity() == null
                            || getActivity().isFinishing()
                            || getActivity().isDestroyed()) {
                        return;
                    }
                    long secondsOfDay = secondsOfDay();
                    // 食事时间节点
                    List<Long> mealTimeList = new ArrayList<>();
                    long breakFastTimeSec = TimeUnit.HOURS.toSeconds(6);
                    mealTimeList.add(breakFastTimeSec);
                    long lunchTimeSec = TimeUnit.HOURS.toSeconds(11);
                    mealTimeList.add(lunchTimeSec);
                    long afternoonTeaTimeSec = TimeUnit.HOURS.toSeconds(14);
                    mealTimeList.add(afternoonTeaTimeSec);
                    long dinnerTimeSec = TimeUnit.HOURS.toSeconds(17);
                    mealTimeList.add(dinnerTimeSec);

                    if (secondsOfDay > mealTimeList.get(0) && secondsOfDay < mealTimeList.get(1)) {
                        // 早餐
                        mealRecords.set(0, 2);
                    } else if (secondsOfDay < mealTimeList.get(2)) {
                        // 午餐
                        mealRecords.set(1, 2);
                    } else if (secondsOfDay < mealTimeList.get(3)) {
                        // 下午茶
                        mealRecords.set(2, 2);
                    } else {
                        // 晚餐
                        mealRecords.set(3, 2);
                    }
                    saveIntList(mealRecords, "sp_health_meal_record");
                    // Saving the uid lets onResume detect an account change and reset the records.
                    SpUtils.putString("sp_health_meal_uid", UserManager.getInstance().uid, null);
                    SpUtils.putLong("sp_health_meal_day", System.currentTimeMillis(), null);
                    if (getActivity() == null
                            || getActivity().isFinishing()
                            || getActivity().isDestroyed()) {
                        return;
                    }

                    // 刷新按钮并展示奖励弹窗
                    refreshActionButton();
                    final RewardDialog rewardDialog = new RewardDialog(getActivity(), new AdStatisticsImpl("zq_chifan"), false);
                    rewardDialog.dismissListener = new RewardDialog.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            refreshCoinViews();
                        }
                    };
                    rewardDialog.show(R.string.reward_dialog_suc, coinCount, "chifan_b");

                }

                @Override
                public void onFailure(String failedMsg, int errno, String msg) {
                    dismissLoading();
                    // Errno 202 marks all four meals as claimed, so the button falls back to the
                    // step task in every slot; the failure toast is shown either way.
                    if (errno == 202) {
                        mealRecords.set(0, 2);
                        mealRecords.set(1, 2);
                        mealRecords.set(2, 2);
                        mealRecords.set(3, 2);
                        saveIntList(mealRecords, "sp_health_meal_record");
                        refreshActionButton();
                    }
                    ToastUtils.toast(failedMsg);

                }
            }));


        }else if(requestCode == 2056){
            // 2056 reports the doubled step reward as "walkDone" with double = 1 and step = 0, and
            // includes cpm only when it is 0 or more.
            showLoading();

            StatReporter.send(null, ApiConfig.baseUrl, new ApiRequest(){

                @Override
                public String apiName() {
                    return "walkDone";
                }

                @Override
                public JSONObject buildParams() {
                    JSONObject postJson = new JSONObject();
                    try {
                        postJson.put("user_id", UserManager.getInstance().uid);
                        postJson.put("double", 1);
                        postJson.put("step", 0);
                        // cpm非负时，上报
                        if(cpm >= 0){
                            postJson.put("cpm", cpm);
                        }
                    } catch (Exception ignore) {
                    }
                    return postJson;
                }

                @Override
                public boolean onResponse(boolean success, JSONObject json) {
                    // 已与页面分离
                    if (!isAdded()) {
                        return false;
                    }
                    dismissLoading();
                    // When ViewHelper.handleError reports the error as handled, processing stops
                    // here.
                    if (ViewHelper.handleError(requireContext(), json)) {
                        return false;
                    }
                    // Errno 201 means the double was already taken: every tier reached by today's
                    // steps is marked doubled. For thresholds [0, 1000, 3000] and 2000 steps,
                    // indexes 0 and 1 are set.
                    if (json != null && json.optInt("errno", -1) == 201) {
                        ToastUtils.toast("奖励已领取过");
                        int currentStep = StepProvider.getTodayStep(AppHolder.context);
                        if (stepThresholds.size() > 0) {
                            for (int i = 0; i < stepThresholds.size(); i++) {
                                if (currentStep >= stepThresholds.get(i)) {
                                    doubleRecords.set(i, 1);
                                }
                            }
                            saveIntList(doubleRecords, "pref_step_double");
                            refreshActionButton();
                        }

                        return true;
                    }
                    if (success && json != null && json.optInt("errno", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            ToastUtils.toastRes(R.string.walk_getjinbi_error);
                            return false;
                        }
                        // The reward is applied through CoinStore; an amount of 0 or less ends the
                        // flow without marking tiers or showing a dialog.
                        int amount = CoinStore.instance.applyReward(data, "shuruyaoqingma");
                        if (amount <= 0) {
                            return false;
                        }
                        // 双倍成功，刷新各档位的双倍记录
                        int currentStep = StepProvider.getTodayStep(AppHolder.context);
                        if (stepThresholds.size() > 0) {
                            for (int i = 0; i < stepThresholds.size(); i++) {
                                if (currentStep >= stepThresholds.get(i)) {
                                    doubleRecords.set(i, 1);
                                }
                            }
                            saveIntList(doubleRecords, "pref_step_double");
                            refreshActionButton();
                        }
                        // Refreshes CoinStore before the activity check, so the shared state
                        // updates even when no dialog can be shown.
                        CoinStore.instance.refresh(true,true);
                        if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()){
                            return true;
                        }
                        AdStatisticsImpl adStatistics = new AdStatisticsImpl("home_step");
                        final RewardDialog rewardDialog = new RewardDialog(getActivity(), adStatistics, false);
                        rewardDialog.dismissListener = new RewardDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                refreshCoinViews();
                            }
                        };
                        rewardDialog.show(R.string.reward_dialog_suc, data.optInt("jinbi_change_amount", 0), "shouye_button_b");
                        return true;
                    }
                    ToastUtils.toastRes(R.string.walk_getjinbi_error);
                    return false;
                }
            });
        }

    }


    /**
     * Seconds since local midnight. For example, 14:05:30 gives 50400 + 300 + 30 = 50730; the meal
     * slot bounds are compared with this value.
     */
    public final long secondsOfDay() {
        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int seconds = calendar.get(Calendar.SECOND);
        return TimeUnit.HOURS.toSeconds(hour) + TimeUnit.MINUTES.toSeconds(minute) + seconds;
    }

    /**
     * Without a uid the display is forced to zero whatever step is passed. With one, the ring gets
     * the raw count and the walking animation takes its percentage from the ring.
     */
    public final void updateStepDisplay(int step) {
        if(UserManager.getInstance().hasUid()){
            currentStepText.setText(String.valueOf(step));
            progressView.setCurrentValue(step);
            walkAnimateView.setPercentage(progressView.getCircleProgress());
        }else{
            currentStepText.setText("0");
            progressView.setCurrentValue(0);
            walkAnimateView.setPercentage(0f);
        }
    }

    /**
     * Skips the balance number while currentTask is a step, coin, meal or video task. Otherwise it
     * compares the shown integer with the balance: 120 shown and 150 held animates from 120 to
     * 150; a lower or equal balance, or text that doesn't parse as an int, is written straight
     * through formatCoin.
     */
    public final void updateBalanceView() {

        CoinStore coinStore = CoinStore.instance;
        if (coinStore == null) {
            return;
        }
        String period = "";
        final TaskState taskState = coinStore.taskState.getValue();
        if(taskState != null){
            period = taskState.currentTask;
        }
        boolean stepPeriod = period != null && (period.equals("walk")
                || period.equals("home_coin_01")
                || period.equals("home_coin_02")
                || period.equals("home_coin_03")
                || period.equals("home_coin_04")
                || period.equals("zq_chushijinbi")
                || period.equals("home_random_activity")
                || period.equals("zq_heshui")
                || period.equals("zq_chifan")
                || period.equals("zq_zhanli")
                || period.equals("zq_shuijiao")
                ||  period.equals("kanshipin"));

        // 步行任务状态执行期间不更新数字且不执行动画
        if (!stepPeriod) {
            // Cast to int, so any fractional part is dropped before the comparison.
            final int balance = (int) coinStore.getBalance();
            // 之前未存过值，或值异常的情况下不执行动画
            int lastHomeDisplay;
            try {
                lastHomeDisplay = Integer.parseInt(withdrawCurrentText.getText().toString());
            } catch (Exception ignored) {
                lastHomeDisplay = balance;
            }
            if (balance > lastHomeDisplay) {
                // 执行动画
                ViewHelper.animateNumber(withdrawCurrentText, lastHomeDisplay, balance);
            } else {
                withdrawCurrentText.setText(ViewHelper.formatCoin(coinStore.getBalance()));
            }
        }


        // 新手奖励显示处理
        final boolean isLogin = UserManager.getInstance().isLogin();
        // Logged-in users see the new-user block only while "tixian_first" is a TaskItem that is
        // not done. Logged-out users always see it.
        if(isLogin){
            final MakeMoneyItem model = coinStore.items.get("tixian_first");
            if(model instanceof TaskItem){
                final boolean isDone = ((TaskItem) model).isDone();
                if(isDone){
                    newUserMoneyContainer.setVisibility(View.GONE);

                }else{
                    newUserMoneyContainer.setVisibility(View.VISIBLE);

                }
            }else{
                newUserMoneyContainer.setVisibility(View.GONE);
            }
        }else{
            newUserMoneyContainer.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Runs only with a uid. It posts "stepSync" with today's steps, sending 1 instead of 0. If
     * local steps are below the server's, or the server has steps while the label shows "0", it
     * writes the difference into the provider, refreshes the views and rebroadcasts.
     */
    public final void syncSteps() {
        if(UserManager.getInstance().hasUid()){
            StatReporter.send(null, ApiConfig.baseUrl, new ApiRequest() {
                @Override
                public boolean onResponse(boolean success, JSONObject json) {
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()
                            && success && json != null && json.optJSONObject("data") != null) {
                        JSONObject data = json.optJSONObject("data");
                        int recordedStep = 0;
                        int serverStep = data.optInt("step", 0);
                        Context context = AppHolder.context;
                        if (context != null) {
                            // 读取_id为1的步数记录
                            Cursor cursor = context.getContentResolver().query(
                                    Uri.parse("content://" + AppHolder.appInfo.packageName + ".today.step"),
                                    new String[]{"step"}, "_id in (1)", null, null);
                            if (cursor != null) {
                                if (cursor.moveToNext()) {
                                    recordedStep = cursor.getInt(0);
                                }
                                cursor.close();
                            }
                        }
                        if (StepProvider.getTodayStep(AppHolder.context) < serverStep
                                || (serverStep > 0 && currentStepText.getText().toString().equals("0"))) {
                            // 本地步数小于服务器步数时，按服务器步数写入本地
                            final int diff = serverStep - recordedStep;
                            StepProvider.updateStep(AppHolder.context, diff, "_id = 2");
                            // 刷新UI显示
                            final int sum = StepProvider.getTodayStep(AppHolder.context);
                            updateStepDisplay(sum);
                            // 刷新领金币按钮显示
                            refreshActionButton();
                            // 发送步数刷新广播
                            Intent localIntent = new Intent(TodayStepService.getStepAction());
                            localIntent.putExtra("step", sum);
                            // Limiting the broadcast to this package lets stepReceiver receive it;
                            // that receiver can call syncSteps again when the new count is within
                            // 50 of a threshold.
                            localIntent.setPackage(AppHolder.context.getPackageName());
                            AppHolder.context.sendBroadcast(localIntent);
                        }

                    }
                    // Returns true whatever the outcome, including when the activity is gone or
                    // the response has no data.
                    return true;
                }

                @Override
                public JSONObject buildParams() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("user_id", UserManager.getInstance().uid);
                        // 步数为0时上报1
                        final int currentStep = StepProvider.getTodayStep(AppHolder.context);
                        json.put("step", currentStep == 0 ? 1 : currentStep);
                    } catch (Exception ignore) {
                    }
                    return json;
                }

                @Override
                public String apiName() {
                    return "stepSync";
                }
            });
        }

    }
}
