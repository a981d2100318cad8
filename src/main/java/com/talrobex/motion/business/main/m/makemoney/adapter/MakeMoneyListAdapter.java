/*
 * Drives the earning list with four row types keyed by itemType: 1 is the sign-in header, 2 a
 * section subtitle, 3 a task row and 5 a native ad slot. convert casts each item to MakeMoneyItem,
 * and bindItem switches on its type and then checks the concrete class, so a type whose item class
 * does not match leaves the row unbound. Clicks go through listener classes built with this
 * adapter. Login state from UserManager and coin data from CoinStore are read fresh on every bind.
 */
package com.talrobex.motion.business.main.m.makemoney.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dhcw.sdk.BDAdvanceNativeRenderAd;
import com.dhcw.sdk.manager.BDManager;
import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.talrobex.motion.business.main.m.makemoney.view.SignInDayItemView;

import app.core.base.ui.util.UiUtils;
import app.config.framework.image.loader.ImageLoader;
import user.data.UserManager;
import app.core.motion.business.ad.NativeAdListener;
import app.core.motion.business.ad.NativeAdManager;
import makemoney.taskflow.CoinStore;
import app.core.motion.business.main.tab.makemoney.listener.CalendarClickListener;
import app.core.motion.business.main.tab.makemoney.listener.DoubleSignClickListener;
import app.core.motion.business.main.tab.makemoney.listener.LoginClickListener;
import app.core.motion.business.main.tab.makemoney.listener.SignInClickListener;
import app.core.motion.business.main.tab.makemoney.listener.TaskClickListener;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import app.core.motion.business.main.tab.makemoney.model.SubTitleItem;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import app.lib.core.common.util.CommonUtils;
import env.app.global.holder.AppHolder;

import java.util.List;
import java.util.Locale;

public class MakeMoneyListAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Starts as the no-op EMPTY listener instead of null.
     */
    public ActionListener actionListener = ActionListener.EMPTY;
    /**
     * Used by the ad row, which needs an Activity to create the native ad; a null activity skips
     * that row entirely.
     */
    public final Activity activity;

    public interface ActionListener {

        void onLogin();

        void onSignIn();

        void onDoubleSign();

        void onTaskClick(MakeMoneyItem makeMoneyItem);

        void onCalendar();

        void onRule();


        /**
         * Every method is empty, so calls made before a real listener is assigned do nothing.
         */
        ActionListener EMPTY = new ActionListener() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onSignIn() {

            }

            @Override
            public void onDoubleSign() {

            }

            @Override
            public void onTaskClick(MakeMoneyItem makeMoneyItem) {

            }

            @Override
            public void onCalendar() {

            }

            @Override
            public void onRule() {

            }
        };
    }

    public MakeMoneyListAdapter(Activity activity, List<MakeMoneyItem> data) {
        super(data);
        this.activity = activity;
        // These keys must match the cases in bindItem; no layout is registered for type 4.
        addItemType(1, R.layout.make_money_sign_in);
        addItemType(2, R.layout.make_money_sub_title);
        addItemType(3, R.layout.make_money_normal);
        addItemType(5, R.layout.make_money_normal_bxm);
    }

    /**
     * Both listeners are single shared instances reused by every row that binds them.
     */
    public final View.OnClickListener signClickListener = new LoginClickListener(this);

    public final View.OnClickListener taskClickListener = new TaskClickListener(this);


    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        MakeMoneyItem makeMoneyItem = (MakeMoneyItem) item;
        bindItem(helper, makeMoneyItem);
    }

    public void bindItem(BaseViewHolder holder, MakeMoneyItem makeMoneyItem) {
        switch (makeMoneyItem.itemType) {
            case 1:
                if (makeMoneyItem instanceof SignInHeaderItem) {
                    SignInHeaderItem signInHeaderItem = (SignInHeaderItem) makeMoneyItem;
                    // The login area, the rule icon and the seven-day strip all share
                    // signClickListener.
                    holder.setOnClickListener(R.id.ll_login, signClickListener);
                    holder.setOnClickListener(R.id.iv_sign_in_rule, signClickListener);
                    // Logged-in users see their formatted coin count with the coin icon. Otherwise
                    // the same text view shows the login prompt and the icon is hidden.
                    if (UserManager.getInstance().isLoggedIn()) {
                        holder.setText(R.id.tv_coin_count, UiUtils.formatNumber(CoinStore.INSTANCE.getCoinCount()));
                        holder.setVisible(R.id.iv_sign_in_coin, true);
                    } else {
                        holder.setVisible(R.id.iv_sign_in_coin, false);
                        holder.setText(R.id.tv_coin_count, R.string.mm_to_login);
                    }
                    // When sign-in is hidden, the sign group and its backdrop view are hidden and
                    // the header draws its own background image. The other branch restores both
                    // and makes the header transparent, since a recycled header may carry either
                    // state.
                    if(signInHeaderItem.isSignInHidden()){
                        holder.setVisible(R.id.sign_group,false);
                        holder.itemView.setBackgroundResource(R.drawable.mm_sign_in_head_bg);
                        holder.setVisible(R.id.view_bg,false);
                    }else {
                        Pair<Integer, Integer> countRewardDays = SignInDayItemView.countRewardDays(CoinStore.INSTANCE.getSignInConfig());
                        // countRewardDays yields a pair. A first value of 0 hides the tomorrow
                        // line; otherwise both values fill the HTML string.
                        if (countRewardDays.first == 0) {
                            holder.setVisible(R.id.ll_sign_list_next_top, false);
                        } else {
                            holder.setVisible(R.id.ll_sign_list_next_top, true);
                            holder.setText(R.id.ll_sign_list_next_top, Html.fromHtml(AppHolder.context.getString(R.string.sign_in_tomorrow_rewarded, countRewardDays.first, countRewardDays.second)));
                        }
                        holder.setVisible(R.id.view_bg,true);
                        holder.setVisible(R.id.sign_group,true);
                        holder.itemView.setBackgroundResource(com.kwad.dhcw.kssdk.R.color.transparent);

                        TextView signButton = holder.getView(R.id.bt_sign_in);
                        // Re-enabled on every bind because the button view may be reused.
                        signButton.setEnabled(true);
                        // There are three button states. Not signed today shows the sign-in
                        // action. Signed, with the double reward unclaimed, allowed, and the
                        // "check_in_v" ad enabled, shows the double action. Any other signed state
                        // opens the calendar. A new click listener is created on each bind.
                        if (!signInHeaderItem.signedToday) {//未签到
                            signButton.setText(R.string.mm_sign_in);
                            holder.setOnClickListener(R.id.bt_sign_in, new SignInClickListener(this));
                        } else {
                            if (!signInHeaderItem.doubleReceived && signInHeaderItem.canDouble && AdBridgeLoader.isAdEnabled("check_in_v")) {
                                signButton.setText(R.string.mm_sign_in_click_double);
                                holder.setOnClickListener(R.id.bt_sign_in, new DoubleSignClickListener(this));
                            } else {//跳转签到日历
                                signButton.setText(R.string.mm_sign_in_calendar);
                                holder.setOnClickListener(R.id.bt_sign_in, new CalendarClickListener(this));
                            }
                        }
                        holder.setText(R.id.tv_sign_in_days, context.getString(R.string.mm_sign_in_days, signInHeaderItem.signedDays));
                        LinearLayout ll = holder.getView(R.id.ll_sign_list);
                        ll.setOnClickListener(signClickListener);
                        // The seven day views are built once, each with weight 1 and 3dp side
                        // margins. Later binds that find exactly seven children only rebind each
                        // day; any other child count rebuilds the strip.
                        if (ll.getChildCount() != 7) {
                            int margin = CommonUtils.dip2px(context, 3);
                            ll.removeAllViews();
                            for (int i = 0; i < 7; i++) {
                                SignInDayItemView item = new SignInDayItemView(context);
                                item.bindDay(7, i, signInHeaderItem);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.weight = 1;
                                params.leftMargin = margin;
                                params.rightMargin = margin;
                                ll.addView(item, params);
                            }
                        } else {
                            for (int i = 0; i < ll.getChildCount(); i++) {
                                SignInDayItemView item = (SignInDayItemView) ll.getChildAt(i);
                                item.bindDay(7, i, signInHeaderItem);
                            }
                        }
                    }
                }
                break;
            case 2: {
                if (makeMoneyItem instanceof SubTitleItem) {
                    View lay = holder.getView(R.id.mm_task_bg_lay);
                    // Background drawable levels select the look: 1 for the subtitle, 2 for a
                    // normal task and 3 for a highlighted one.
                    lay.getBackground().setLevel(1);
                    SubTitleItem sub = (SubTitleItem) makeMoneyItem;
                    holder.setText(R.id.mm_task_name, AppHolder.context.getString(sub.titleRes));
                    holder.setText(R.id.mm_task_gold_max, Html.fromHtml(AppHolder.context.getString(R.string.mm_today_max_gold, sub.maxGold)));
                }
                break;
            }
            case 3: {
                if (makeMoneyItem instanceof TaskItem) {
                    final TaskItem taskItem = (TaskItem) makeMoneyItem;
                    View bg = holder.getView(R.id.container);
                    if (taskItem.highlighted) {
                        bg.getBackground().setLevel(3);
                    } else {
                        bg.getBackground().setLevel(2);
                    }
                    View btn = holder.getView(R.id.ll_task_button);
                    // Reset to the active background on each bind, because completed and
                    // counting-down rows switch to the inactive one and views are recycled.
                    btn.setBackgroundResource(R.drawable.icon_mm_btn_active);
                    holder.setText(R.id.tv_task_title, taskItem.title);
                    holder.setText(R.id.tv_task_desc, taskItem.desc);
                    ImageLoader imageLoader = new ImageLoader(context);
                    imageLoader.url = taskItem.iconUrl;
                    imageLoader.into(holder.getView(R.id.iv_task_icon));
                    // The item travels as the button's tag, while one shared taskClickListener is
                    // attached to every task button.
                    btn.setTag(makeMoneyItem);
                    btn.setOnClickListener(taskClickListener);
                    // Logged-out rows show the raw reward string and the plain button text, with
                    // no progress count or countdown.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        //未登录
                        holder.setText(R.id.tv_reward_count, AppHolder.context.getString(R.string.mm_gold, taskItem.reward));
                        holder.setText(R.id.tv_task_button, taskItem.buttonText);
                    } else {
                        //登录
                        //可多次完成的任务，显示已完成次数/总次数
                        switch (taskItem.taskId) {
                            case "xianshihongbaoyu":
                            case "niudanyoujiang":
                            case "kanshipin":
                            case "tiantianlingxianjin":
                            case "bt_xingyunzhuanpan":
                                holder.setText(R.id.tv_task_title, taskItem.title + AppHolder.context.getString(R.string.mm_times_replace, taskItem.doneTimes, taskItem.totalTimes));
                                break;
                        }
                        // Completed rows clear the reward text and use the inactive button.
                        boolean complete = taskItem.isCompleted();
                        if (complete) {
                            holder.setText(R.id.tv_reward_count, "");
                            //已获得奖励
                            holder.setText(R.id.tv_task_button, R.string.mm_received);
                            btn.setBackgroundResource(R.drawable.icon_mm_btn_inactive);
                        } else {
                            int reward = 0;
                            // These two ids never show a reward amount.
                            if (TextUtils.equals(taskItem.taskId, "new_user_task2")
                                    || TextUtils.equals(taskItem.taskId, "yaoqinghaoyou")) {
                                reward = 0;
                            } else {
                                // A reward that does not parse leaves reward at 0, so the reward
                                // text is cleared.
                                try {
                                    reward = Integer.parseInt(taskItem.reward);
                                } catch (Exception ignored) {

                                }
                                // The shown reward is the per-time reward multiplied by the
                                // remaining times, floored at 0. Example: reward "50", totalTimes
                                // 5 and doneTimes 2 give 3 × 50 = 150. With doneTimes 6 the
                                // product is -50, clamped to 0, so the text is cleared.
                                reward = Math.max((taskItem.totalTimes - taskItem.doneTimes) * reward, 0);
                            }
                            if (reward == 0) {
                                holder.setText(R.id.tv_reward_count, "");
                            } else {
                                boolean multiple = false;
                                // These two ids get a fixed prefix before the amount; all other
                                // ids show the amount alone.
                                switch (taskItem.taskId) {
                                    case "zq_chifan":
                                    case "kanshipin":
                                        multiple = true;
                                        break;
                                }
                                if (multiple) {
                                    holder.setText(R.id.tv_reward_count, "最多：" + AppHolder.context.getString(R.string.mm_gold, UiUtils.formatNumber(reward)));
                                } else {
                                    holder.setText(R.id.tv_reward_count, AppHolder.context.getString(R.string.mm_gold, UiUtils.formatNumber(reward)));
                                }
                            }
                            // 判断，时间倒计时
                            if (taskItem.countdown > 0) {
                                btn.setBackgroundResource(R.drawable.icon_mm_btn_inactive);
                                holder.setText(R.id.tv_task_button, formatDuration(taskItem.countdown));
                            } else {
                                //可以点击
                                //是否新手引导
                                if (taskItem.isNewUserGuide()) {
                                    holder.setText(R.id.tv_task_button, R.string.new_user_btn_tips);
                                } else {
                                    holder.setText(R.id.tv_task_button, taskItem.buttonText);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                if (makeMoneyItem instanceof TaskItem) {
                    TaskItem taskItem = (TaskItem) makeMoneyItem;
                    // The ad loads only for the "bianxianmao" id, with a non-empty "task" extra
                    // and a non-null activity.
                    if (TextUtils.equals("bianxianmao", taskItem.taskId) && !TextUtils.isEmpty(taskItem.getExtra("task"))) {
                        if (activity != null) {
                            NativeAdManager adManager = NativeAdManager.INSTANCE;
                            ConstraintLayout container = holder.getView(R.id.container);
                            String adId = taskItem.getExtra("task");
                            // A bind that finds the manager uninitialized only initializes it and
                            // loads nothing; a later bind does the loading.
                            if (!BDManager.getStance().issInit()) {
                                BDManager.getStance().init(AppHolder.context, "");
                            } else {
                                // NativeAdManager.INSTANCE holds a single ad object. It is reset
                                // and created only while nativeAd is null, bound to this row's
                                // container and ad id. Every later bind calls loadAD on that same
                                // object.
                                if (adManager.nativeAd == null) {
                                    adManager.reset();
                                    adManager.nativeAd = new BDAdvanceNativeRenderAd(activity, container, adId);
                                    adManager.nativeAd.setBdAdvanceNativeRenderListener(new NativeAdListener(adManager, container));
                                }
                                adManager.nativeAd.loadAD();
                            }
                        }
                    }
                }

            }

        }
    }

    //（分钟: 秒）
    public static String formatDuration(long duration) {
        // Splits into whole minutes and leftover seconds. For example, 125 gives 2 and 5, which
        // "%2d:%2d" renders as " 2: 5" and the replace turns into "02:05". Minutes of 100 or more
        // print with all their digits.
        long min = duration / 60;
        long sec = duration % 60;
        String format = String.format(Locale.getDefault(), "%2d:%2d", min, sec);
        return format.replace(" ", "0");
    }


}
