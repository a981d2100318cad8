/*
 * Turns clicks on earning tasks, and the results of screens it launches, into coin requests,
 * reward dialogs and listener notifications for one host Activity. handleTaskClick routes each
 * task id to a screen, a rewarded video or a CoinStore request. Video and phone-binding screens
 * are started for a result, and handleActivityResult maps the request code and the
 * "extra_task_action" extra back to a claim, completion or double-reward request that is given
 * this handler. A successful reward ends in showRewardPopup, whose dialog may start a second video
 * to double the reward. pendingCallback is the shared end-of-flow hook that failure and close
 * paths run once through dismissPendingCallback, and pendingRefresh makes the next ON_START
 * refresh the task list.
 */
package com.talrobex.motion.business.main.m.makemoney.logic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.health.app.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.motion.business.healthy.card.DrinkPunchCardActivity;
import com.talrobex.motion.business.healthy.card.MealPunchCardActivity;
import com.talrobex.motion.business.healthy.card.SettingPunchCardActivity;
import com.talrobex.motion.business.healthy.card.SleepPunchCardActivity;
import com.talrobex.motion.business.healthy.card.StandUpPunchCardActivity;
import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.business.main.guide.MainGuideManager;
import com.talrobex.motion.business.main.m.makemoney.CashWithdrawActivity;
import com.talrobex.motion.business.main.m.makemoney.CoinVideoActivity;
import com.talrobex.motion.business.main.m.makemoney.FillCodeActivity;
import com.talrobex.motion.business.main.m.makemoney.InviteFriendsActivity;
import com.talrobex.motion.business.main.settings.BindPhoneActivity;
import com.talrobex.motion.business.settings.WechatLoginActivity;
import com.talrobex.motion.business.web.TalrobexBrowserActivity;
import com.talrobex.motion.business.web.WebInfo;
import com.today.step.lib.StepProvider;

import env.app.global.holder.AppHolder;
import core.kit.ToastUtils;
import core.lib.base.helper.view.ViewHelper;
import stats.Analytics;
import user.data.UserManager;
import core.lib.business.global.thread.ThreadPools;
import core.lib.business.module.main.dialog.reward.RewardDialog;
import core.lib.business.module.main.money.task.dialog.TaskRewardDialog;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import makemoney.taskflow.CoinStore;
import core.lib.business.module.main.money.task.logic.DoubleRewardRequest;
import core.lib.business.module.main.money.task.logic.NewUserClaimRequest;
import core.lib.business.module.main.money.task.logic.SignInClaimRequest;
import core.lib.business.module.main.money.task.logic.SignInRequest;
import makemoney.taskflow.TaskCompleteRequest;
import lib.app.framework.utils.log.AppLogger;
import lib.core.framework.net.request.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务事件处理者，处理任务的状态变更和用户操作事件
 */
public class TaskEventHandler implements CoinStore.Callback, LifecycleObserver {

    // 注册奖励回调
    public final List<RewardCallback> rewardCallbacks = new ArrayList<>();

    // 注册任务事件侦听器
    public final List<TaskListener> taskListeners = new ArrayList<>();

    /**
     * The host that shows every dialog and starts every screen; results of screens started for a
     * result reach this class only when the host passes them on to handleActivityResult.
     */
    public final Activity activity;

    /**
     * Replaced whenever a video or reward popup is prepared, so it refers to the latest one; it is
     * replaced even when the popup is then skipped because the activity is finishing.
     */
    public AdStatisticsImpl adStatistics;
    /**
     * Runs at most once per assignment, because dismissPendingCallback runs it and then sets the
     * field to null.
     */
    public PendingCallback pendingCallback;
    /**
     * Set before a task's web page is opened, so that returning to the host refreshes the task
     * list in onPageStart.
     */
    public boolean pendingRefresh;

    public TaskEventHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * True means the user was not logged in and the login screen has been started, so callers such
     * as the invite-friends branch stop there; false means carry on.
     */
    public static boolean checkLoginOrRedirect(Context context) {
        if (!UserManager.getInstance().isLoggedIn()) {
            context.startActivity(WechatLoginActivity.createIntent(context));
            return true;
        }
        return false;
    }

    /**
     * Redirects both when not logged in with WeChat and when ViewHelper.hasNoAccount() is true.
     */
    public static boolean checkLoginOrRedirectForBonus(Context context) {
        // Either condition alone is enough to redirect, and a true result tells the caller to
        // abandon its action.
        if (!UserManager.getInstance().isWechatLogin() || ViewHelper.hasNoAccount()) {
            context.startActivity(WechatLoginActivity.createIntent(context));
            return true;
        }
        return false;
    }

    public void showRewardDialog(boolean rewarded, int amount) {
        // The guide flag is set before the finishing check, so it is recorded even when no dialog
        // can be shown.
        MainGuideManager.InstanceHolder.instance.lastLoginShown = true;

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Any earlier flow's end hook runs before the new dialog appears.
        dismissPendingCallback();

        // rewarded true shows the coin amount directly; false shows a TaskRewardDialog retitled
        // with the so-sorry text, and only its dismissal hands control back to MainGuideManager,
        // which clears handlingNewUser and shows the main pop-up.
        if (rewarded) {
            // 直接弹银币弹窗
            RewardDialog dialog = new RewardDialog(activity, amount, null);
            dialog.show();

        } else {
            TaskRewardDialog dialog = new TaskRewardDialog(activity, null, true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MainGuideManager manager = MainGuideManager.InstanceHolder.instance;
                    manager.handlingNewUser = false;
                    manager.showMainPop();
                }
            });

            dialog.titleView.setText(R.string.reward_dialog_so_sorry);
            dialog.actionView.setText(R.string.reward_dialog_do_other_task);
            // Clears the action button's icon on all four sides; skip is then made INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            dialog.actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            dialog.skipView.setVisibility(View.INVISIBLE);
            dialog.setSource("new_user_b");
            dialog.show();
        }

    }

    public final void dismissPendingCallback() {
        PendingCallback callback = pendingCallback;
        if (callback != null) {
            callback.run();
            pendingCallback = null;
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Missing data or missing extras give taskId "" and cpm -1, and the empty-id early returns
     * below then drop such results. Request code 10000 comes from phone binding, 10001 and 9999
     * from coin videos, and 10002 from doubling videos.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        String taskId = null;
        int cpm = -1;
        if (data != null) {
            taskId = data.getStringExtra("extra_task_action");
            cpm = data.getIntExtra("cpm", -1);
        }
        if (taskId == null) taskId = "";

        AppLogger.info("make_money", "onActivityResult: " + requestCode + " : " + resultCode + "\ncpm:" + cpm + "action:" + taskId);

        // Example: the check-in video started by watchCheckInVideo returns with request code 9999,
        // action "sign_in" and result 1000, so SignInClaimRequest is sent with the cpm the video
        // screen returned.
        switch (requestCode) {
            case 10000:
                // 绑定手机成功, 请求任务奖励
                if (!TextUtils.isEmpty(taskId) && Activity.RESULT_OK == resultCode) {
                    // Only RESULT_OK with a non-empty action asks CoinStore to grant the task; a
                    // cancelled binding does nothing and leaves pendingCallback untouched.
                    CoinStore.instance.requestTask(taskId, this);
                }
                break;

            case 10001:
            case 9999:
                if (TextUtils.isEmpty(taskId)) {
                    return;
                }
                // 视频看完了, 完成任务
                boolean success = (resultCode == 1000);
                // Only result code 1000 counts as a finished video, so RESULT_OK (-1) and
                // RESULT_CANCELED (0) both fall to the failure branch.
                if (success) {
                    // Each request runs on the io pool and is handed this handler, so its outcome
                    // comes back to this class.
                    CoinStore store = CoinStore.instance;
                    if (taskId.equals("new_user_task2")) {
                        // 新用户任务2 领取奖励
                        StatReporter.execute(null, ThreadPools.io, new NewUserClaimRequest(store, this));
                    } else if (taskId.equals("sign_in")) {
                        // 签到领取奖励
                        StatReporter.execute(null, ThreadPools.io, new SignInClaimRequest(store, cpm, this));
                    } else {
                        StatReporter.execute(null, ThreadPools.io, new TaskCompleteRequest(store, taskId, cpm, this));
                    }
                } else {
                    // A failed video ends the flow by running the end hook; only new_user_task2
                    // shows a toast, and other tasks fail without a message.
                    dismissPendingCallback();
                    if (taskId.equals("new_user_task2")) {
                        ToastUtils.showToast(R.string.mm_watch_video_fail);
                    }
                }
                break;
            case 10002:
                if (TextUtils.isEmpty(taskId)) {
                    return;
                }
                // Unlike codes 9999 and 10001, a failed doubling video does not run the end hook;
                // listeners get onVideoFailed instead.
                if (resultCode == 1000) {
                    StatReporter.execute(null, ThreadPools.io, new DoubleRewardRequest(CoinStore.instance, taskId, cpm, this));
                } else {
                    for (TaskListener listener : taskListeners) {
                        listener.onVideoFailed(taskId);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks the task up in CoinStore and starts its doubling video with request code 10002 once
     * its ad slot is ready; an unknown id and an unready ad both show the same video error toast.
     */
    public void watchVideoForTask(String taskId) {
        MakeMoneyItem item = CoinStore.instance.tasks.get(taskId);
        if (item == null) {
            ToastUtils.showToast(R.string.mm_video_error);
            return;
        }
        if (!AdBridgeLoader.isAdReady(item.getAdSlot())) {
            ToastUtils.showToast(R.string.mm_video_error);
            return;
        }
        startCoinVideo(item.taskId, item.getAdSlot(), 10002);
    }

    /**
     * The CoinStore request is given this handler as its callback target.
     */
    public final void startTaskAction(MakeMoneyItem item) {
        CoinStore.instance.requestTask(item.taskId, this);
    }

    /**
     * Listeners hear of the failure before reward callbacks do, and the message is shown as a
     * toast even when nothing is registered.
     */
    public void notifyFailure(String taskId, int code, String message) {
        for (TaskListener listener : taskListeners) {
            listener.onTaskFailed(taskId);
        }
        for (RewardCallback callback : rewardCallbacks) {
            callback.onRewardFailed(taskId, code, message);
        }
        ToastUtils.showToast(message);
    }

    /**
     * A null item is dropped with no notifications. Otherwise reward callbacks and then listeners
     * are told before the popup is built, so they run even when the activity is finishing and no
     * popup appears.
     */
    public void notifySuccess(MakeMoneyItem item, int rewardCpm) {
        if (item == null) {
            return;
        }

        for (RewardCallback callback : rewardCallbacks) {
            callback.onSuccess(item.taskId);
        }
        for (TaskListener listener : taskListeners) {
            listener.onTaskCompleted(item.taskId);
        }
        showRewardPopup(item, rewardCpm);
    }

    /**
     * Doubling is offered only when the task type allows it and an ad slot exists. Example: a
     * TaskItem whose canDouble() is true but whose getAdSlot() is null ends with finalCanDouble
     * false and a plain popup, and a sign-in item with canDoubleSignIn() false keeps adSlot null.
     */
    public final void showRewardPopup(MakeMoneyItem task, int rewardCpm) {
        String adSlot = null;
        boolean canDouble = false;
        if (task instanceof SignInHeaderItem) {
            canDouble = SignInHeaderItem.canDoubleSignIn();
            if (canDouble) {
                adSlot = task.getAdSlot();
            }
        } else if (TextUtils.equals(task.taskId, "bt_wanchengqiandao")) {
            canDouble = SignInHeaderItem.canDoubleSignIn();
            if (canDouble) {
                adSlot = task.getAdSlot();
            }
        } else if (task instanceof TaskItem) {
            TaskItem taskItem = (TaskItem) task;
            adSlot = task.getAdSlot();
            canDouble = taskItem.canDouble();
            if (!canDouble) {
                adSlot = null;
            }
        }

        AppLogger.log("make_money", "reward suc", "canDouble:" + canDouble, "doubleAds:" + adSlot);


        // Both values are copied into final locals because the anonymous listener below captures
        // them.
        boolean finalCanDouble = canDouble && adSlot != null;
        String finalAdSlot = adSlot;
        // When statKey is set it replaces the task id for ad statistics only; listener calls below
        // still use task.taskId.
        String taskId = task.statKey == null ? task.taskId : task.statKey;

        adStatistics = new AdStatisticsImpl(taskId);

        // adStatistics has already been replaced at this point, even when the method returns here
        // without a dialog.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        TaskRewardDialog dialog = new TaskRewardDialog(activity, adStatistics, false);
        dialog.listener = new TaskRewardDialog.RewardDialogListener() {
            @Override
            public boolean onPrimaryClick(DialogInterface dialog) {
                // Closing with the primary button reports onDoubleRewarded when doubling was
                // offered and onRewardSkipped otherwise, then ends the flow.
                if (finalCanDouble) {
                    for (TaskListener listener : taskListeners) {
                        listener.onDoubleRewarded(task.taskId);
                    }
                } else {
                    for (TaskListener listener : taskListeners) {
                        listener.onRewardSkipped(task.taskId);
                    }
                }
                if (task instanceof SignInHeaderItem) {
                    Analytics.getInstance().onEvent("activity_popsignin", "popsignin_popover_success_close_success_close");
                }

                dismissPendingCallback();

                return true;
            }

            @Override
            public boolean onSecondaryClick(DialogInterface dialog) {
                // With doubling offered, this button starts the doubling video. Sign-in tasks use
                // the check-in video, whose result returns as request 9999 with action "sign_in";
                // other tasks start a 10002 video that leads to DoubleRewardRequest. The end hook
                // is not run here because the flow carries on through the video.
                if (finalCanDouble) {
                    for (TaskListener listener : taskListeners) {
                        listener.onDoubleClicked(task.taskId);
                    }
                    if (task instanceof SignInHeaderItem || TextUtils.equals(task.taskId, "bt_wanchengqiandao")) {
                        watchCheckInVideo();
                        Analytics.getInstance().onEvent("activity_popsignin", "click_activity_popsignin_popsignin_double");
                    } else {
                        startCoinVideo(task.taskId, finalAdSlot, 10002);
                    }
                } else {
                    // Without doubling, the secondary button only reports the dismissal and ends
                    // the flow.
                    for (TaskListener listener : taskListeners) {
                        listener.onTaskDismissed(task.taskId);
                    }
                    dismissPendingCallback();
                }
                return true;
            }

            @Override
            public boolean onCancelled(DialogInterface dialog) {
                // Cancelling reports the same listener events as the primary button but does not
                // run dismissPendingCallback.
                if (finalCanDouble) {
                    for (TaskListener listener : taskListeners) {
                        listener.onDoubleRewarded(task.taskId);
                    }
                } else {
                    for (TaskListener listener : taskListeners) {
                        listener.onRewardSkipped(task.taskId);
                    }
                }

                if (task instanceof SignInHeaderItem) {
                    Analytics.getInstance().onEvent("activity_popsignin", "popsignin_popover_success_close_success_close");
                }

                return true;
            }

            @Override
            public void onDismissed(DialogInterface dialog) {
                // Reward callbacks receive the popup's cpm whenever the dialog closes, whichever
                // path closed it.
                for (RewardCallback callback : rewardCallbacks) {
                    callback.onRewardDismissed(task.taskId, rewardCpm);
                }
            }
        };


        if (task instanceof SignInHeaderItem) {
            Analytics.getInstance().onEvent("activity_popsignin", "popsignin_popoverview_success_popoverview_success");
        }
        dialog.showReward(rewardCpm, finalCanDouble, task.getDialogTag());
    }

    /**
     * On failure it shows the message and ends the flow; on success it records a check-in event
     * and reuses showRewardPopup, where a SignInHeaderItem may offer doubling.
     */
    public void onCheckInResult(SignInHeaderItem signInItem, boolean success, int cpm, String msg) {
        if (!success) {
            ToastUtils.showToast(msg);
            dismissPendingCallback();
            return;
        }

        Analytics.getInstance().onEvent("check_in", "check_suc");
        showRewardPopup(signInItem, cpm);
    }

    /**
     * Handles the result of the doubled sign-in. Failure ends the flow. On success the sign-in is
     * marked before the finishing check, so that state is saved even without a dialog, and a
     * non-doubling popup tagged "check_in_b" runs the end hook when it closes.
     */
    public void onCheckInDoubleResult(boolean success, int cpm, String msg) {
        if (!success) {
            ToastUtils.showToast(msg);
            dismissPendingCallback();
            return;
        }

        Analytics.getInstance().onEvent("check_in", "double_suc");

        SignInHeaderItem.markSignedIn();

        adStatistics = new AdStatisticsImpl("sign_in");
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        TaskRewardDialog dialog = new TaskRewardDialog(activity, adStatistics, false);
        dialog.listener = new TaskRewardDialog.RewardDialogListener() {

            @Override
            public void onDismissed(DialogInterface dialog) {
                // 弹窗关闭
                dismissPendingCallback();
            }
        };
        dialog.showReward(cpm, false, "check_in_b");
    }

    /**
     * The "sign_in" task must exist in CoinStore. When it is missing, the toast shows only if
     * "bt_wanchengqiandao" is missing too, and the flow ends in both cases.
     */
    public void watchCheckInVideo() {
        CoinStore store = CoinStore.instance;
        if (store.tasks.get("sign_in") == null) {
            if (store.tasks.get("bt_wanchengqiandao") == null) {
                ToastUtils.showToast(R.string.mm_video_error);
            }
            dismissPendingCallback();
            return;
        }

        // The check-in video uses the fixed slot "check_in_v", not the task's own ad slot.
        if (!AdBridgeLoader.isAdReady("check_in_v")) {
            ToastUtils.showToast(R.string.mm_video_error);
            dismissPendingCallback();
            return;
        }

        adStatistics = new AdStatisticsImpl("sign_in");
        Intent data = CoinVideoActivity.createIntentWithResources(
                "check_in_v",
                adStatistics,
                R.string.reward_video_other,
                R.drawable.icon_video_coin
        );
        // Tagging the intent with "sign_in" is what makes handleActivityResult send
        // SignInClaimRequest; passing a null item to the private startActivityForResult keeps this
        // extra as set.
        data.putExtra("extra_task_action", "sign_in");
        startActivityForResult(null, data, 9999);
    }

    /**
     * A null id, a null slot or an unready ad shows the video error toast and returns without
     * running the end hook.
     */
    public final void startCoinVideo(String taskId, String adSlot, int reqCode) {
        if (taskId == null || adSlot == null) {
            ToastUtils.showToast(R.string.mm_video_error);
            return;
        }

        if (!AdBridgeLoader.isAdReady(adSlot)) {
            ToastUtils.showToast(R.string.mm_video_error);
            return;
        }

        adStatistics = new AdStatisticsImpl(taskId);

        // 选择视频提示语句
        int videoTextId = taskId.equals("kanshipin")
                ? R.string.reward_video_watch_video
                : R.string.reward_video_other;

        // 翻倍视频使用翻倍提示
        if (reqCode == 10002) {
            // Example: "kanshipin" started with request code 9999 gets the watch-video text, but
            // started with 10002 it gets the doubling text, which overrides it.
            videoTextId = R.string.reward_video_double;
        }

        Intent data = CoinVideoActivity.createIntentWithResources(
                adSlot,
                adStatistics,
                videoTextId,
                R.drawable.icon_video_coin
        );
        data.putExtra("extra_task_action", taskId);
        activity.startActivityForResult(data, reqCode);
    }

    /**
     * When an item is given, its id is written as the task action and replaces any action already
     * on the intent.
     */
    private void startActivityForResult(MakeMoneyItem item, Intent intent, int reqCode) {
        if (item != null) intent.putExtra("extra_task_action", item.taskId);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * A null item is ignored, and users with no account are sent to login before any task logic
     * runs.
     */
    public void handleTaskClick(MakeMoneyItem item) {
        if (item == null) {
            return;
        }
        // 登录逻辑单独处理
        if (ViewHelper.hasNoAccount()) {
            Intent intent = WechatLoginActivity.createIntent(AppHolder.application);
            activity.startActivity(intent);
            return;
        }

        if (item instanceof SignInHeaderItem || TextUtils.equals(item.taskId, "bt_wanchengqiandao")) {
            // Clearing the field without running it discards any earlier end hook, so the
            // dismissPendingCallback calls in this branch do nothing unless a new hook has been
            // set.
            pendingCallback = null;
            CoinStore store = CoinStore.instance;
            MakeMoneyItem signInItem = store.tasks.get("sign_in");
            // Sign-in goes ahead only when the "sign_in" entry is a SignInHeaderItem that is not
            // yet checked in; any other case, including a missing entry, shows the network error
            // toast.
            if (signInItem instanceof SignInHeaderItem && !((SignInHeaderItem) signInItem).isCheckedIn()) {
                SignInHeaderItem signIn = (SignInHeaderItem) signInItem;
                // doubleReceived is treated as already signed in, even though isCheckedIn returned
                // false.
                if (signIn.doubleReceived) {
                    // 已经签到
                    ToastUtils.showToast(R.string.mm_sign_in_done);
                    dismissPendingCallback();
                } else {
                    StatReporter.execute(null, ThreadPools.io, new SignInRequest(store, this, signIn));
                }
                return;
            }
            ToastUtils.showToast(R.string.network_error);
            dismissPendingCallback();
            return;
        }

        if (item instanceof TaskItem) {
            TaskItem taskItem = (TaskItem) item;
            String taskId = taskItem.taskId;
            // tryConsume is called here for every TaskItem, before any branch runs, and its result
            // is not used at this point.
            taskItem.tryConsume();
            switch (taskItem.taskId) {
                case "zhanlitixing": {
                    Intent data = SettingPunchCardActivity.createIntent(AppHolder.application, 1)
                            .putExtra("extra_task_action", taskId);
                    activity.startActivity(data);
                    break;
                }
                case "heshuitixing": {
                    Intent data = SettingPunchCardActivity.createIntent(AppHolder.application, 0)
                            .putExtra("extra_task_action", taskId);
                    activity.startActivity(data);
                    break;
                }
                case "zq_zhanli": {
                    Intent standUpIntent = new Intent(AppHolder.application, StandUpPunchCardActivity.class);
                    activity.startActivity(standUpIntent);
                    break;
                }
                case "zq_heshui": {
                    Intent drinkIntent = new Intent(AppHolder.application, DrinkPunchCardActivity.class);
                    activity.startActivity(drinkIntent);
                    break;
                }
                case "zq_shuijiao": {
                    Intent sleepIntent = new Intent(AppHolder.application, SleepPunchCardActivity.class);
                    activity.startActivity(sleepIntent);
                    break;
                }
                case "zq_chifan": {
                    Intent mealIntent = new Intent(AppHolder.application, MealPunchCardActivity.class).putExtra("extra_gold", taskItem.extraGold);
                    activity.startActivity(mealIntent);
                    break;
                }
                case "xianshihongbaoyu":
                case "niudanyoujiang":
                case "tiantianlingxianjin":
                case "bt_xingyunzhuanpan":
                    // Available tasks are claimed at once; otherwise the task's page opens, and
                    // pendingRefresh makes the next ON_START refresh the list.
                    if (taskItem.isAvailable()) {
                        // 可点击, 直接领取
                        startTaskAction(taskItem);
                    } else {
                        // 打开网页
                        pendingRefresh = true;
                        Intent webIntent = TalrobexBrowserActivity.createIntent(WebInfo.create(taskItem.url, ""));
                        activity.startActivity(webIntent);
                    }
                    break;
                case "lock_guaji":
                    // In this branch the video error toast shows when tryConsume returns true, and
                    // a false result claims the task.
                    if (taskItem.tryConsume()) {
                        ToastUtils.showToast(R.string.mm_video_error);
                    } else {
                        startTaskAction(taskItem);
                    }
                    break;
                case "kanshipin": {
                    // A positive countdown blocks the video, and its value is shown in the
                    // cooldown message; zero or less starts the video with request code 9999 once
                    // "kanshipin_v" is ready.
                    int cooldown = taskItem.countdown;
                    if (cooldown > 0) {
                        ToastUtils.showToast(AppHolder.application.getString(R.string.mission_cool_down, cooldown));
                    } else {
                        if (!AdBridgeLoader.isAdReady("kanshipin_v")) {
                            ToastUtils.showToast(R.string.mm_video_error);
                        } else {
                            // adStatistics is replaced inline, so the video and any later popup
                            // report under this task id.
                            Intent coinVideoIntent = CoinVideoActivity.createIntent("kanshipin_v", adStatistics = new AdStatisticsImpl(taskId));
                            startActivityForResult(taskItem, coinVideoIntent, 9999);
                        }
                    }
                    break;
                }
                case "shuruyaoqingma": {
                    Intent fillCodeIntent = new Intent(AppHolder.application, FillCodeActivity.class);
                    activity.startActivity(fillCodeIntent);
                    break;
                }
                case "home_coin_01":
                case "home_coin_02":
                case "home_coin_03":
                case "home_coin_04": {
                    // When a video is available, the reward goes through "home_coin_video_v" and
                    // request 10001, whose success sends TaskCompleteRequest; otherwise the task
                    // is claimed directly.
                    if (taskItem.isVideoAvailable()) {
                        if (!AdBridgeLoader.isAdReady("home_coin_video_v")) {
                            ToastUtils.showToast(R.string.mm_video_error);
                        } else {
                            Intent coinVideoIntent = CoinVideoActivity.createIntent("home_coin_video_v", adStatistics = new AdStatisticsImpl(taskId));
                            startActivityForResult(taskItem, coinVideoIntent, 10001);
                        }
                    } else {
                        startTaskAction(taskItem);
                    }
                    break;
                }
                case "bangdingshouji": {
                    // An empty or null phone starts binding with request 10000, and the task is
                    // requested only after RESULT_OK; a phone that is already bound claims
                    // directly.
                    if (TextUtils.isEmpty(UserManager.getInstance().phone)) {
                        Intent bindPhoneIntent = new Intent(AppHolder.application, BindPhoneActivity.class)
                                .putExtra("extra_task_action", taskId);
                        startActivityForResult(taskItem, bindPhoneIntent, 10000);
                    } else {
                        startTaskAction(taskItem);
                    }
                    break;
                }

                case "small_video": {
                    Intent intent = MainActivity.createIntent(2);
                    activity.startActivity(intent);
                    break;
                }
                case "tixian_first": {
                    // This login check runs before availability is tested, and the return ends
                    // handling just as a break would.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        // 跳转登录页
                        Intent loginIntent = WechatLoginActivity.createIntent(AppHolder.application);
                        activity.startActivity(loginIntent);
                        return;
                    }

                    if (taskItem.isAvailable()) {
                        startTaskAction(taskItem);
                    } else {
                        Intent intent = new Intent(activity, CashWithdrawActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                }
                case "yaoqinghaoyou": {
                    if (taskItem.isAvailable()) {
                        // Login is checked only for an available task; an unavailable one opens
                        // the invite screen without any check.
                        if (checkLoginOrRedirect(activity)) return;
                        startTaskAction(taskItem);
                    } else {
                        Intent intent = new Intent(AppHolder.application, InviteFriendsActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                }
                case "bushu_6000": {
                    // The threshold is 6000 steps, for example 5999 shows the toast and 6000 can
                    // claim. The step count comes from StepProvider.getTodayStep.
                    int step = StepProvider.getTodayStep(AppHolder.application);
                    AppLogger.log("make_money", step + ",finish:" + taskItem.tryConsume());
                    if (step >= 6000 && !taskItem.tryConsume()) {
                        startTaskAction(taskItem);
                        break;
                    }
                    // Too few steps, or a true tryConsume, shows the long toast and sends the user
                    // to the first main tab; when the host is a MainActivity already on page 0,
                    // nothing is started.
                    ToastUtils.showToast(AppHolder.application, AppHolder.application.getString(R.string.step_no_6000), Toast.LENGTH_LONG);
                    if (activity instanceof MainActivity) {
                        if (((MainActivity) activity).viewPager.getCurrentItem() != 0) {
                            activity.startActivity(MainActivity.createIntent(0));
                        }
                    } else {
                        activity.startActivity(MainActivity.createIntent(0));
                    }
                    break;
                }
                case "home_random_activity": {
                    Intent browserIntent = TalrobexBrowserActivity.createIntent(taskItem.url);
                    activity.startActivity(browserIntent);
                    break;
                }
                case "bianxianmao":
                case "zq_chushijinbi": {
                    startTaskAction(taskItem);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Runs only if the host registers this observer on its lifecycle; the flag is cleared before
     * the refresh, so one return triggers one refresh.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onPageStart() {
        if (pendingRefresh) {
            pendingRefresh = false;
            // 从网页任务返回后强制刷新任务
            CoinStore.instance.refresh(true, true);
        }
    }

    /**
     * notifySuccess calls onSuccess, notifyFailure calls onRewardFailed, and the reward popup
     * calls onRewardDismissed with the popup's cpm.
     */
    public interface RewardCallback {

        /**
         * This method is called when a task by it's id is rewarded successfully.
         */
        void onSuccess(String taskId);

        /**
         * This method is called when the reward dialog is dismissed.
         */
        void onRewardDismissed(String taskId, int cpm);

        void onRewardClaimed(String taskId);

        /**
         * This method is called when a task by it's id is rewarded failed
         */
        void onRewardFailed(String taskId, int code, String message);
    }

    // 任务事件侦听
    public interface TaskListener {

        void onTaskStarted(String taskId);

        /**
         * This method is called when task flow had complete successful, and show reward dialog.
         */
        void onTaskCompleted(String taskId);

        /**
         * This method is called when task flow failed.
         */
        void onTaskFailed(String taskId);

        /**
         * This method is called when user clicked to watch a ad video to double the reward.
         */
        void onDoubleClicked(String taskId);

        /**
         * This method is called when the reward dialog is closed while doubling was offered.
         */
        void onDoubleRewarded(String taskId);

        /**
         * This method is called when the reward dialog is closed while doubling was not offered.
         */
        void onRewardSkipped(String taskId);

        /**
         * This method is called when user clicked the secondary button of the reward dialog
         * while doubling was not offered.
         */
        void onTaskDismissed(String taskId);

        /**
         * This method is called when user fail watch the double ad.
         */
        void onVideoFailed(String taskId);
    }

    /**
     * 奖励流程结束时执行的回调
     */
    public interface PendingCallback {
        /**
         * Run by dismissPendingCallback on failure and close paths; the reward popup's onCancelled
         * does not run it.
         */
        void run();
    }
}
