/*
 * Decides which guide popup, if any, the main screen shows, and keeps the counters that limit each
 * popup. On resume, showNewUserPop first makes sure server config and guide state are loaded. If
 * they are not, it parks the request in waitingConfigLoad, and trigPendingNewUserPop replays it
 * later. If the new-user reward dialog is not due, showMainPop tries the sign-in dialog, then the
 * recommend dialog, then an H5 task pop, and stops at the first one shown. Each pop is gated by
 * config limits and by show times and per-day counts kept in shared preferences. Once a main pop
 * counts as dispatched, an idle-check timer runs between ON_START and ON_STOP.
 */
package com.talrobex.motion.business.main.guide;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;

import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;
import com.talrobex.motion.business.main.m.makemoney.view.SignInDayItemView;

import app.core.common.helper.view.ViewHelper;
import lib.core.framework.net.request.StatReporter;
import app.core.framework.storage.SharedPrefHelper;
import lib.core.framework.thread.MainHandler;
import lib.app.framework.utils.log.AppLogger;
import app.core.framework.utils.timer.LoopTimer;
import app.core.motion.business.main.guide.ExitDialogState;
import app.core.motion.business.main.guide.GuideConfig;
import app.core.motion.business.main.guide.GuideConfigs;
import app.core.motion.business.main.guide.H5TaskPop;
import app.core.motion.business.main.guide.IdleCheckTimer;
import app.core.motion.business.main.guide.IdleTimeoutAction;
import app.core.motion.business.main.guide.MainPopState;
import app.core.motion.business.main.guide.NdyjClickAction;
import app.core.motion.business.main.guide.NewUserGetAction;
import app.core.motion.business.main.guide.NewUserGiveUpAction;
import app.core.motion.business.main.guide.NewUserPopState;
import app.core.motion.business.main.guide.RecommendDismissAction;
import app.core.motion.business.main.guide.SignInClickListener;
import app.core.motion.business.main.guide.TaskPop;
import app.core.motion.business.main.guide.TtlxjClickAction;
import app.core.motion.business.main.guide.TtlxjCloseAction;
import app.core.motion.business.main.guide.XshbyClickAction;
import app.core.motion.business.main.guide.XyzpClickAction;
import app.core.motion.business.main.guide.XyzpCloseAction;
import app.core.motion.business.main.guide.newuser.NewUserDialog;
import app.core.motion.business.main.guide.newuser.NewUserGetClickListener;
import app.core.motion.business.main.guide.newuser.NewUserGiveUpClickListener;
import app.core.motion.business.main.guide.recommend.RecommendDialog;
import app.core.motion.business.main.guide.recommend.RecommendImageListener;
import makemoney.signin.SignInDialog;
import makemoney.signin.SignInItemSpacing;
import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import app.core.motion.business.main.makemoney.task.stat.MainPopStat;
import makemoney.taskflow.CoinStore;
import app.core.motion.server.api.ServerApi;
import env.app.global.holder.AppHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * @Description 引导流程管理
 */
public class MainGuideManager implements LifecycleObserver {
    /**
     * Log tag passed to every AppLogger call in this class.
     */
    private static final String TAG = "guide_main";

    /**
     * Set by ON_START and cleared by ON_STOP. While this is false, trigPendingNewUserPop drops a
     * parked request instead of replaying it.
     */
    public boolean started;
    public boolean resumedOnce;
    /**
     * Set when showNewUserPop had to request config or guide state. trigPendingNewUserPop clears
     * it and retries once both are present, and onDestroy also clears it.
     */
    public boolean waitingConfigLoad;

    /**
     * Must be set before the first ON_RESUME, because showNewUserPop and showMainPop call
     * isTabAdShowing on it without a null check.
     */
    public MainActivity activity;

    /**
     * While true, showNewUserPop (after its config step) and showMainPop both return without
     * showing anything; onDestroy resets it.
     */
    public boolean handlingNewUser; // 是否正在处理新人层

    /**
     * Set once the new-user reward dialog has been offered.
     */
    public boolean lastLoginShown;

    /**
     * 新人弹窗
     */
    public final NewUserPopState newUserPopState = new NewUserPopState();

    /**
     * 统一管理多个主界面弹窗，签到、首页推荐、H5补贴
     */
    public final MainPopState mainPopState = new MainPopState();

    /**
     * 主界面有主弹窗后，开始检测主界面进入空闲
     */
    public final IdleCheckTimer idleCheckTimer = new IdleCheckTimer();

    /**
     * 挽留弹窗
     */
    public final ExitDialogState exitDialogState = new ExitDialogState();

    /**
     * 主弹窗是否已经调度
     */
    public boolean mainPopDispatched = false;

    /**
     * 是否允许显示首页弹窗
     */
    public boolean mainPopEnabled = false;

    /**
     * Holds the parsed configs, the raw configResult and the guideState. showNewUserPop goes on
     * only when configResult and guideState are both non-null.
     */
    public final GuideConfig guideConfig = new GuideConfig();

    /**
     * Holds the single instance, which is created when the holder class is first initialized. The
     * private constructor keeps other classes from creating another. Dialog construction and
     * config reads below go through this instance.
     */
    public static class InstanceHolder {
        public static MainGuideManager instance = new MainGuideManager();
    }

    private MainGuideManager() {
    }

    /**
     * @Description: 强制拉取引导状态
     */
    public void forceGuideStatePull() {
        // Unlike showNewUserPop, this pulls even when a guide state is already held. It does not
        // set waitingConfigLoad, so trigPendingNewUserPop does not replay a pop because of this
        // pull.
        AppLogger.log(TAG, "force guide state pull from server");
        guideConfig.pullGuideState();
    }

    public void showNewUserPop() {
        // A showing tab ad blocks the whole flow, including the main pop fallback further down;
        // the next resume tries again.
        if (activity.isTabAdShowing()) {
            AppLogger.log(TAG, "showing tabAd not show newUser pop");
            return;
        }
        // 配置或状态未就绪时先拉取，等待加载完成
        GuideConfig.ConfigCallback configCallback;
        // A callback is created only when GuideConfig reports that the config needs pulling. A
        // null callback together with an existing configResult means nothing has to be fetched.
        if (GuideConfig.needPullConfig()) {
            configCallback = new GuideConfig.ConfigCallback();
        } else {
            configCallback = null;
        }
        boolean waitConfig;
        if (configCallback == null && guideConfig.configResult != null) {
            waitConfig = false;
        } else {
            AppLogger.log(TAG, "no guide config pull from server");
            // The request goes out when a pull is needed or when no configResult is held yet; in
            // the second case the callback passed is null.
            StatReporter.send(null, ServerApi.guideModule, configCallback);
            waitConfig = true;
        }
        if (guideConfig.guideState == null) {
            AppLogger.log(TAG, "no guide state pull from server");
            guideConfig.pullGuideState();
            // A missing config and a missing state each force a wait, so the pop is decided only
            // after both have arrived.
            waitConfig = true;
        }
        if (waitConfig) {
            // The request is parked here. trigPendingNewUserPop runs this method again once
            // configResult and guideState are both set and the activity is started.
            waitingConfigLoad = true;
            AppLogger.log(TAG, "waitConfigLoadDone");
            return;
        }
        // This check comes after the config step, so a pull may still be started while a new-user
        // flow is being handled.
        if (handlingNewUser) {
            AppLogger.log(TAG, "isHandingNewUser this time no trig");
            return;
        }
        // 主界面弹窗已经显示
        if (mainPopState.isMainPopShowing()) {
            AppLogger.log(TAG, "showing main pop not show newUser pop");
            return;
        }
        if (newUserPopState.dialog != null && newUserPopState.dialog.isShowing()) {
            AppLogger.log(TAG, "is showing new user dialog ");
            return;
        }
        // Without config rules or a newUser section, the new-user checks are skipped and control
        // falls through to showMainPop.
        GuideConfigs rules = InstanceHolder.instance.guideConfig.configs;
        if (rules != null && rules.newUser != null) {
            GuideConfigs.NewUserConfig newUserRules = rules.newUser;
            boolean canShow;
            // The three checks run in order and the first failure wins. The flag must still be
            // true, and it defaults to true in the app preferences file. The stored show count
            // must be below maxTimes. Enough time must have passed since the last show: for
            // example, intervalSeconds 600 needs 600000 ms. With no stored time, the default 0
            // makes the elapsed time huge, so the check passes.
            if (!SharedPrefHelper.getBoolean("key_of_new_user", true, "app")) {
                AppLogger.log(TAG, "new user check fail has done");
                canShow = false;
            } else if (ViewHelper.getNewUserPopTimes() >= newUserRules.maxTimes) {
                AppLogger.log(TAG, "new user check fail max times", ViewHelper.getNewUserPopTimes(), newUserRules.maxTimes);
                canShow = false;
            } else if (System.currentTimeMillis() - SharedPrefHelper.getLong("sp_last_show_time", 0L) >= newUserRules.intervalSeconds * 1000L) {
                canShow = true;
            } else {
                AppLogger.log(TAG, "new user check fail interval", SharedPrefHelper.getLong("sp_last_show_time", 0L));
                canShow = false;
            }
            if (canShow) {
                // The dialog is kept in newUserPopState so later calls can see that it is showing
                // and skip a second one.
                NewUserDialog dialog = new NewUserDialog(InstanceHolder.instance.activity);
                newUserPopState.dialog = dialog;
                // The configured amount is turned into text and placed into the new_user_money
                // string template below.
                String money = String.valueOf(rules.newUser.money);
                NewUserGetAction getAction = new NewUserGetAction(newUserPopState);
                dialog.findViewById(R.id.iv_get).setOnClickListener(new NewUserGetClickListener(getAction));
                // Give-up and the close button share one listener, so closing the dialog counts
                // the same as giving up.
                NewUserGiveUpClickListener giveUpListener = new NewUserGiveUpClickListener(dialog, NewUserGiveUpAction.INSTANCE);
                dialog.findViewById(R.id.iv_give_up).setOnClickListener(giveUpListener);
                dialog.findViewById(R.id.dialog_close).setOnClickListener(giveUpListener);
                ((TextView) dialog.findViewById(R.id.new_user_money))
                        .setText(AppHolder.application.getString(R.string.new_user_money_replace, money));
                dialog.show();
                AppLogger.log(TAG, "show newUser dialog!!!!!!");
                MainPopStat.onPopShown();
                // The count and time are written only after show(). The count written is
                // ViewHelper's current count plus one.
                SharedPrefHelper.putInt("sp_new_user_pop_times", ViewHelper.getNewUserPopTimes() + 1, null);
                SharedPrefHelper.putLong("sp_last_show_time", System.currentTimeMillis(), null);
                return;
            }
        }
        // Reached when no new-user rules exist or a check failed, so the main pops get their turn
        // in the same resume.
        InstanceHolder.instance.showMainPop();
    }

    public void showMainPop() {
        if (activity.isTabAdShowing()) {
            AppLogger.log(TAG, "showing tabAd not show newUser pop");
            return;
        }
        if (handlingNewUser) {
            AppLogger.log(TAG, "isHandingNewUser this time no trig");
            return;
        }
        // 挽留弹窗显示时不展示主弹窗
        if (exitDialogState.dialog != null && exitDialogState.dialog.isShowing()) {
            AppLogger.log(TAG, "showing exit dialog not show main pop");
            return;
        }
        // The enabled flag is copied into the pop state on every call, so a change to
        // mainPopEnabled takes effect at the next dispatch.
        mainPopState.enabled = mainPopEnabled;
        boolean dispatched = false;
        // Runs only when no main pop is currently showing. Otherwise the final else marks the
        // round as dispatched without touching any counter.
        if (!(mainPopState.dialog != null && mainPopState.dialog.isShowing())) {
            GuideConfigs rules = InstanceHolder.instance.guideConfig.configs;
            // With no config rules nothing is tried and dispatched stays false, which makes
            // startIdleCheckTimer stop the timer.
            if (rules != null) {
                // 各弹窗结果：0 已展示，1 间隔未到，2 不满足条件
                // 当日次数按 次数 * 1000 + 年内日期 存储

                // 1.签到弹窗
                SignInHeaderItem headerItem = CoinStore.instance.getSignInHeader();
                // checkSignState gives the first verdict. Only a 0 goes on to the local count and
                // interval checks; any other value falls straight through to the recommend pop.
                int signCheck = mainPopState.checkSignState(headerItem, rules.signIn);
                if (signCheck == 0) {
                    // 最大次数判断
                    int signDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    int signStored = SharedPrefHelper.getInt("sp_guide_main_h5_sign_today_times", 0);
                    int signTimes;
                    // For example, a stored 2045 on day 45 means 2 shows today. On day 46 the
                    // remainder 45 no longer matches, so the count starts over at 0 without a
                    // separate reset step.
                    if (signStored % 1000 != signDay) {
                        signTimes = 0;
                    } else {
                        signTimes = signStored / 1000;
                    }
                    // For sign-in, the daily limit is checked before the interval, so a used-up
                    // limit reports 2 even when the interval has not passed.
                    if (signTimes >= rules.signIn.maxTimes) {
                        AppLogger.log(TAG, "fail show sign guide max_times local:" + signTimes + ",config:" + rules.signIn.maxTimes);
                        signCheck = 2;
                    } else {
                        // 间隔时间判断
                        int interval = rules.signIn.intervalSeconds;
                        if (System.currentTimeMillis() - SharedPrefHelper.getLong("sp_guide_main_h5_sign_last_show_time", 0L) < interval * 1000) {
                            AppLogger.log(TAG, "fail show sign guide interval local:" + SharedPrefHelper.getLong("sp_guide_main_h5_sign_last_show_time", 0L) + ",config:" + rules.signIn.intervalSeconds + " tmp!!!");
                            signCheck = 1;
                        } else {
                            // A previous main pop that is no longer showing is cancelled before
                            // the new dialog replaces it in mainPopState.
                            if (mainPopState.dialog != null) {
                                mainPopState.dialog.cancel();
                            }
                            SignInDialog signInDialog = new SignInDialog(InstanceHolder.instance.activity);
                            // The listener is built before the reward check, and it is wired to
                            // the sign button only when the grid is built.
                            SignInClickListener signInClickListener = new SignInClickListener(headerItem, signInDialog);
                            List<Integer> rewardList = headerItem.rewards;
                            // With fewer than 12 rewards the dialog is dismissed instead of shown,
                            // and the sign-in pop counts as not met: no show is recorded.
                            if (rewardList != null && rewardList.size() >= 12) {
                                // The banner is set up only when this ad position is enabled. Any
                                // loader already on the dialog is destroyed first, so only one
                                // loader is tied to its container.
                                if (AdBridgeLoader.isAdEnabled("home_sign_pop_banner")) {
                                    AdBridgeLoader oldLoader = signInDialog.adLoader;
                                    if (oldLoader != null) {
                                        oldLoader.onDestroy();
                                    }
                                    AdStatisticsImpl adStatistics = signInDialog.adStatistics;
                                    // The old loader's statistics source, if there is one, is
                                    // carried over to the new loader.
                                    String statisticsSource = adStatistics == null ? null : adStatistics.getSource();
                                    if (TextUtils.isEmpty("home_sign_pop_banner")) {
                                        throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
                                    }
                                    AdBridgeLoader loader = new AdBridgeLoader();
                                    loader.adListener = null;
                                    loader.activity = null;
                                    loader.context = AppHolder.application;
                                    loader.adPos = "home_sign_pop_banner";
                                    loader.adContainer = signInDialog.adContainer;
                                    loader.autoShow = false;
                                    loader.cacheEnabled = true;
                                    loader.customView = null;
                                    loader.expressWidth = -1.0F;
                                    loader.statisticsSource = statisticsSource;
                                    loader.extraParams = null;
                                    loader.lifecycle = null;
                                    loader.autoDestroy = true;
                                    loader.loadCallback = null;
                                    loader.reportData = null;
                                    loader.bannerListener = null;
                                    signInDialog.adLoader = loader;
                                    // The loader does not show itself automatically. It is posted
                                    // to the main handler as a task and loads into the dialog's
                                    // adContainer, with caching on and autoDestroy set.
                                    MainHandler.post(loader);
                                }
                                // countRewardDays returns a pair. When its first value is 0, only
                                // the signed-day count is shown; otherwise both pair values go
                                // into the rewarded-days text.
                                Pair<Integer, Integer> pair = SignInDayItemView.countRewardDays(headerItem);
                                if (pair.first == 0) {
                                    signInDialog.daysText.setText(signInDialog.activity.getString(R.string.mm_sign_in_days, headerItem.signedDays));
                                } else {
                                    signInDialog.daysText.setText(signInDialog.activity.getString(R.string.sign_in_days_rewarded_no_style,
                                            headerItem.signedDays, pair.first, pair.second));
                                }
                                signInDialog.signButton.setOnClickListener(signInClickListener);
                                // 一屏展示 12 天，奖励按 30 天循环
                                ArrayList<SignInDialog.DayItem> dayItems = new ArrayList<>();
                                // Builds 12 cells. With no signed days, the cells are days 1 to
                                // 12, with rewards taken from the list by index and none checked.
                                for (int index = 0; index < 12; index++) {
                                    SignInDialog.DayItem dayItem = new SignInDialog.DayItem();
                                    int signDays = headerItem.signedDays;
                                    if (signDays == 0) {
                                        dayItem.label = String.format(Locale.getDefault(), "%d\u5929", index + 1);
                                        if (index < headerItem.rewards.size()) {
                                            dayItem.reward = String.valueOf(headerItem.rewards.get(index));
                                        } else {
                                            dayItem.reward = "";
                                        }
                                        dayItem.checked = false;
                                        if (headerItem.isMaxReward(index)) {
                                            dayItem.iconRes = R.drawable.mm_coin_m_sign_in_max;
                                        } else {
                                            dayItem.iconRes = R.drawable.mm_coin_m_sign_in;
                                        }
                                    } else {
                                        // position is where the signed count falls within a 12-day
                                        // page. When it is 0 and today's sign-in is still open or
                                        // the cycle is completed, the page moves on: signedDays
                                        // 12, not signed today, shows days 13 to 24, all
                                        // unchecked.
                                        int position = signDays % 12;
                                        int day;
                                        boolean checked;
                                        if (position == 0 && (!headerItem.signedToday || headerItem.cycleCompleted)) {
                                            signDays++;
                                            day = signDays + index;
                                            checked = false;
                                        } else {
                                            // Otherwise the page is the one holding the last
                                            // signed day, found by stepping position back one and
                                            // wrapping -1 to 11. For signedDays 14, position
                                            // becomes 1 and the page shows days 13 to 24, with 13
                                            // and 14 checked. For signedDays 12 signed today,
                                            // position becomes 11 and the page shows days 1 to 12,
                                            // all checked.
                                            if (--position < 0) {
                                                position = 11;
                                            }
                                            day = signDays - (position - index);
                                            checked = day <= signDays;
                                        }
                                        dayItem.label = String.format(Locale.getDefault(), "%d\u5929", day);
                                        // Rewards repeat every 30 days and the list is 0-based.
                                        // Day 31 maps to index 0, and day 30 gives -1, which wraps
                                        // to index 29.
                                        int rewardIndex = day % 30 - 1;
                                        if (rewardIndex < 0) {
                                            rewardIndex = 29;
                                        }
                                        if (headerItem.isMaxReward(rewardIndex)) {
                                            dayItem.iconRes = R.drawable.mm_coin_m_sign_in_max;
                                        } else {
                                            dayItem.iconRes = R.drawable.mm_coin_m_sign_in;
                                        }
                                        // The earlier size check only guarantees 12 entries, while
                                        // indexes here reach 29. A reward outside the list leaves
                                        // the cell text empty.
                                        if (rewardIndex < headerItem.rewards.size()) {
                                            dayItem.reward = String.valueOf(headerItem.rewards.get(rewardIndex));
                                        } else {
                                            dayItem.reward = "";
                                        }
                                        dayItem.checked = checked;
                                    }
                                    dayItems.add(dayItem);
                                }
                                SignInDialog.DayAdapter dayAdapter = new SignInDialog.DayAdapter();
                                dayAdapter.setItems(dayItems);
                                // Four columns, so the 12 cells form three rows.
                                signInDialog.recyclerView.setLayoutManager(new GridLayoutManager(signInDialog.activity, 4));
                                signInDialog.recyclerView.setAdapter(dayAdapter);
                                signInDialog.recyclerView.addItemDecoration(new SignInItemSpacing(signInDialog));
                                dayAdapter.notifyDataSetChanged();
                                signInDialog.show();
                            } else {
                                signInDialog.dismiss();
                                signCheck = 2;
                            }
                            // The daily count is written in the same times*1000+day form: the
                            // first show on day 46 stores 1046 and a second show stores 2046.
                            if (signCheck == 0) {
                                AppLogger.log(TAG, "show sign dialog!!!!!!!");
                                SharedPrefHelper.putLong("sp_guide_main_h5_sign_last_show_time", System.currentTimeMillis(), null);
                                int signShowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                int signShowStored = SharedPrefHelper.getInt("sp_guide_main_h5_sign_today_times", 0);
                                if (signShowStored % 1000 != signShowDay) {
                                    SharedPrefHelper.putInt("sp_guide_main_h5_sign_today_times", signShowDay + 1000, null);
                                } else {
                                    SharedPrefHelper.putInt("sp_guide_main_h5_sign_today_times", (signShowStored / 1000 + 1) * 1000 + signShowDay, null);
                                }
                                // Stored so the next call sees this dialog showing and a later pop
                                // can cancel it.
                                mainPopState.dialog = signInDialog;
                            }
                        }
                    }
                }
                // A shown sign-in pop ends the round; any other result moves on to the recommend
                // pop.
                if (signCheck == 0) {
                    dispatched = true;
                } else {
                    // 2.首页推荐弹窗
                    int recommend;
                    GuideConfigs.RecommendConfig recommendRules = rules.recommend;
                    if (recommendRules != null) {
                        int delay = recommendRules.intervalSeconds;
                        // Unlike sign-in, the recommend pop checks the interval first and the
                        // daily count second, and needs nothing beyond its config section.
                        if (System.currentTimeMillis() - SharedPrefHelper.getLong("sp_guide_main_recommend_last_show_time", 0L) < delay * 1000L) {
                            AppLogger.log(TAG, "fail show recommendPop interval  tmp!!!");
                            recommend = 1;
                        } else {
                            int recommendDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                            int recommendStored = SharedPrefHelper.getInt("sp_guide_main_recommend_today_times", 0);
                            int times;
                            if (recommendStored % 1000 != recommendDay) {
                                times = 0;
                            } else {
                                times = recommendStored / 1000;
                            }
                            if (times < recommendRules.maxTimes) {
                                if (mainPopState.dialog != null) {
                                    mainPopState.dialog.cancel();
                                }
                                // The dialog gets the recommend rules and a shared dismiss action.
                                // show() is not called here; instead the image preload starts with
                                // a listener that holds the dialog.
                                RecommendDialog recommendPop = new RecommendDialog(InstanceHolder.instance.activity, recommendRules);
                                recommendPop.dismissAction = RecommendDismissAction.INSTANCE;
                                // 加载推荐图片
                                RequestBuilder<Drawable> imageRequest = Glide.with(recommendPop.getContext()).load(recommendPop.config.imageUrl)
                                        .listener(new RecommendImageListener(recommendPop));
                                imageRequest.preload();
                                // 展示次数计数
                                SharedPrefHelper.putLong("sp_guide_main_recommend_last_show_time", System.currentTimeMillis(), null);
                                // Show time and daily count are written as soon as the preload
                                // starts, before the image has arrived.
                                int recommendShowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                int recommendShowStored = SharedPrefHelper.getInt("sp_guide_main_recommend_today_times", 0);
                                if (recommendShowStored % 1000 != recommendShowDay) {
                                    SharedPrefHelper.putInt("sp_guide_main_recommend_today_times", recommendShowDay + 1000, null);
                                } else {
                                    SharedPrefHelper.putInt("sp_guide_main_recommend_today_times", (recommendShowStored / 1000 + 1) * 1000 + recommendShowDay, null);
                                }
                                mainPopState.dialog = recommendPop;
                                AppLogger.log(TAG, "show mainRecommendPop dialog!!!!!!!");
                                // Result 0 is set once the dialog is created and stored in
                                // mainPopState.
                                recommend = 0;
                            } else {
                                AppLogger.log(TAG, "fail show recommendPop times local:" + times + ", config:" + recommendRules.maxTimes);
                                recommend = 2;
                            }
                        }
                    } else {
                        AppLogger.log(TAG, "fail show recommendPop no config");
                        recommend = 2;
                    }
                    if (recommend == 0) {
                        dispatched = true;
                    } else {
                        // 3.h5补贴
                        int h5;
                        GuideConfigs.H5Config h5Rules = rules.h5;
                        if (h5Rules != null) {
                            // 弹窗间隔时间判断
                            int delay = h5Rules.intervalSeconds;
                            // The interval comes first, then the daily count, which is read from
                            // its own h5 key in the same times*1000+day form.
                            if (System.currentTimeMillis() - SharedPrefHelper.getLong("sp_guide_main_h5_last_show_time", 0L) < delay * 1000) {
                                AppLogger.log(TAG, "fail show main h5 pop_show_interval config:" + (rules.h5 == null ? null : rules.h5.intervalSeconds) + " tmp!!!");
                                h5 = 1;
                            } else {
                                // 最大次数判断
                                int h5Day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                int h5Stored = SharedPrefHelper.getInt("sp_guide_main_h5_today_times", 0);
                                int times;
                                if (h5Stored % 1000 != h5Day) {
                                    times = 0;
                                } else {
                                    times = h5Stored / 1000;
                                }
                                if (times >= h5Rules.maxTimes) {
                                    AppLogger.log(TAG, "fail show main h5 times local:" + times + ",config:" + h5Rules.maxTimes);
                                    h5 = 2;
                                } else {
                                    // Four candidates in a fixed order, each with its name, its
                                    // config section and a click action; only the first two get a
                                    // close action. showFirstAvailable receives a group name and a
                                    // preference key and reports whether any candidate was shown.
                                    TaskPop[] taskArray = new TaskPop[4];
                                    taskArray[0] = new H5TaskPop("ttlxj", rules.ttlxj, new TtlxjClickAction(mainPopState), new TtlxjCloseAction(mainPopState));
                                    taskArray[1] = new H5TaskPop("xyzp", rules.xyzp, new XyzpClickAction(mainPopState), new XyzpCloseAction(mainPopState));
                                    taskArray[2] = new H5TaskPop("ndyj", rules.ndyj, new NdyjClickAction(mainPopState), null);
                                    taskArray[3] = new H5TaskPop("xshby", rules.xshby, new XshbyClickAction(mainPopState), null);
                                    if (TaskPop.showFirstAvailable("main_h5", "sp_guide_main_last_showh5_dialog", taskArray)) {
                                        h5 = 0;
                                    } else {
                                        // When no candidate is shown, the H5 pop counts as not
                                        // eligible, so the fallback below can come only from a
                                        // pending interval.
                                        h5 = 2;
                                    }
                                }
                            }
                        } else {
                            AppLogger.log(TAG, "fail show main h5 guide no config");
                            h5 = 2;
                        }
                        // For example, sign-in 2, recommend 1 and h5 2 give dispatched true even
                        // though nothing opened, so the idle timer still starts. Three results of
                        // 2 leave it false.
                        if (h5 == 0) {
                            dispatched = true;
                        } else {
                            // 有弹窗只是间隔未到时也视为已调度
                            dispatched = Arrays.asList(signCheck, recommend, h5).contains(1);
                        }
                    }
                }
            }
        } else {
            // 上一个主弹窗仍在显示
            AppLogger.log(TAG, "last main guide is showing");
            // The round counts as dispatched and no counter changes.
            dispatched = true;
        }
        // Written on every call, so a failed round clears an earlier dispatch and
        // startIdleCheckTimer then stops the timer.
        mainPopDispatched = dispatched;
        if (mainPopDispatched) {
            // Reported whenever dispatched is true, including rounds where only an interval was
            // pending or the previous pop was still showing.
            MainPopStat.onPopShown();
        }
        AppLogger.log(TAG, "main pop dispatch result ", mainPopDispatched);
        // 检测并启动主界面用户空闲计时器
        startIdleCheckTimer();
    }

    // 主弹窗调度后，启动主界面空闲检测计时器
    public final void startIdleCheckTimer() {
        // Called from showMainPop and onStart. A timer that is already running is left alone, and
        // with no h5 rules nothing happens.
        if (mainPopDispatched) {
            if (!idleCheckTimer.running) {
                GuideConfigs.H5Config rule = null;
                if (guideConfig != null && guideConfig.configs != null) {
                    rule = guideConfig.configs.h5;
                }
                if (rule != null) {
                    int interval = rule.idleCheckSeconds;
                    // A zero or negative idleCheckSeconds keeps the timer off.
                    if (interval <= 0) {
                        AppLogger.log(TAG, "cannot start idle_check_timer no config interval");
                        return;
                    }
                    // The LoopTimer is rebuilt only when the configured interval changed or no
                    // timer exists, and the old one is cancelled first so it does not keep
                    // looping. For example, idleCheckSeconds 30 gives a 30000 ms loop that runs
                    // IdleTimeoutAction.
                    if (interval != idleCheckTimer.intervalSeconds || idleCheckTimer.timer == null) {
                        if (idleCheckTimer.timer != null) {
                            idleCheckTimer.timer.cancel();
                        }
                        idleCheckTimer.intervalSeconds = rule.idleCheckSeconds;
                        idleCheckTimer.timer = new LoopTimer(TimeUnit.SECONDS.toMillis(idleCheckTimer.intervalSeconds), IdleTimeoutAction.INSTANCE);
                    }
                    idleCheckTimer.timer.start();
                    // The running flag makes later calls skip the start while this timer is
                    // active.
                    idleCheckTimer.running = true;
                    AppLogger.log(TAG, "start main idle check timer");
                }
            }
        }  else {
            AppLogger.log(TAG, "cannot start idle_check_timer not ready or not need");
            // Reached when nothing was dispatched, so a timer from an earlier round does not keep
            // firing.
            idleCheckTimer.stop();
        }
    }

    public final void trigPendingNewUserPop() {
        // Acts only on a request parked by showNewUserPop.
        if (!waitingConfigLoad) {
            return;
        }
        if (!started) {
            // A request that is still pending while the activity is stopped is dropped rather than
            // kept; the next ON_RESUME calls showNewUserPop again.
            waitingConfigLoad = false;
            return;
        }
        // Both values must be present. If one is still missing, the flag stays set so a later call
        // can retry.
        if (guideConfig.configResult != null && guideConfig.guideState != null) {
            AppLogger.log(TAG, "waitConfigLoadDone then trig once");
            waitingConfigLoad = false;
            showNewUserPop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Clears the per-activity flags, so the next activity starts with no dispatch and no
        // parked request.
        mainPopDispatched = false;
        handlingNewUser = false;
        mainPopEnabled = false;
        resumedOnce = false;
        waitingConfigLoad = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Each resume re-runs the whole decision, with the new-user dialog first and the main pops
        // as fallback.
        showNewUserPop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // ON_START comes before ON_RESUME, so the timer starts from the previous round's dispatch
        // result before onResume decides again.
        started = true;
        startIdleCheckTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // The timer is stopped while the screen is not visible, and started is cleared so
        // trigPendingNewUserPop drops pending requests until the next start.
        idleCheckTimer.stop();
        started = false;
    }
}
