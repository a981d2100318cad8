/*
 * Connects a lottery web page in the browser activity to native code. The page calls the
 * JavascriptInterface methods, and most of them move onto the main thread through MainHandler
 * before touching views, dialogs or the shared lotteryBean. A lottery request is parsed into a
 * LotteryBean that is kept in a field. Depending on its counters, the request is sent straight to
 * the server, shows a confirm dialog, or plays a rewarded video first. The video result arrives
 * through onActivityResult and resumes the flow, and server replies go back to the page through
 * deliverResponse. The activity and WebView are held weakly, so each step checks they still exist.
 */
package com.talrobex.motion.business.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.motion.business.main.guide.MainGuideManager;
import com.talrobex.motion.business.main.m.makemoney.CoinVideoActivity;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;

import env.app.global.holder.AppHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import core.kit.ToastUtils;
import lib.core.framework.net.request.RequestCallback;
import lib.core.framework.net.request.StatReporter;
import core.app.framework.prefs.SpUtils;
import lib.core.framework.thread.MainHandler;
import shared.lib.framework.utils.ClickFilter;
import lib.app.framework.utils.log.AppLogger;
import shared.lib.business.coin.visitor.ViewHelper;
import stats.Analytics;
import shared.lib.motion.business.main.guide.ExitGuideConfig;
import shared.lib.motion.business.main.guide.ExitH5Guide;
import shared.lib.motion.business.main.guide.GuideHelper;
import shared.lib.motion.business.main.guide.NdyjExitCallback;
import shared.lib.motion.business.main.guide.TtlxjExitCallback;
import shared.lib.motion.business.main.guide.XshbyExitCallback;
import shared.lib.motion.business.main.guide.XyzpExitCallback;
import makemoney.taskflow.CoinStore;
import shared.lib.motion.business.web.BackRunnable;
import shared.lib.motion.business.web.ClearPendingRunnable;
import shared.lib.motion.business.web.DiamondExchangeDialog;
import shared.lib.motion.business.web.DoubleNoClickListener;
import shared.lib.motion.business.web.DoubleYesClickListener;
import shared.lib.motion.business.web.ImageLoadTask;
import shared.lib.motion.business.web.NavigationRunnable;
import shared.lib.motion.business.web.NoClickListener;
import shared.lib.motion.business.web.ResponseRunnable;
import shared.lib.motion.business.web.RewardCloseListener;
import shared.lib.motion.business.web.RewardCoinDialog;
import shared.lib.motion.business.web.RewardDialogs;
import shared.lib.motion.business.web.RewardPopup;
import shared.lib.motion.business.web.StatisticsRunnable;
import shared.lib.motion.business.web.StatusBarRunnable;
import shared.lib.motion.business.web.SyncRequest;
import shared.lib.motion.business.web.WatchLotteryListener;
import shared.lib.motion.business.web.YesClickListener;
import shared.lib.motion.config.api.ApiUrls;
import user.data.UserManager;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryJsBridge {
    private static final String TAG = "lds_lottery";
    /**
     * Values of LotteryBean.reward that watchVideo switches on to choose the ad event, icon and
     * title; the exit guide uses the same strings as item names.
     */
    public static final String TTLXJ = "ttlxj";
    public static final String NDYJ = "ndyj";
    public static final String XYZP = "xyzp";
    public static final String XSHBY = "xshby";

    /**
     * Request codes passed to startActivityForResult by watchVideo and matched in
     * onActivityResult: the plain code sends the reward request, START_ACTIVITY tells the page to
     * start, and DOUBLE claims the doubled red-rain reward.
     */
    public static final int CODE_WATCH_VIDEO = 0x7e6;
    public static final int CODE_WATCH_VIDEO_START_ACTIVITY = 0x7e7;
    public static final int CODE_WATCH_VIDEO_DOUBLE = 0x7e8;

    /**
     * Sent as the "coin" field when doubleRedRain builds its request parameters.
     */
    public int lastLubi;
    /**
     * Weak references, so the bridge does not keep the page alive; pageFinished and the null
     * checks guard every use.
     */
    public WeakReference<TalrobexBrowserActivity> activity;
    public WeakReference<WebView> webView;
    /**
     * The most recent lottery request, replaced by every prepareActivity or handleLottery call, so
     * a late video result always acts on the latest request.
     */
    private LotteryBean lotteryBean;
    /**
     * Written only on the main thread by interceptAppKeyDown and read by consumeKeyDown.
     */
    private boolean interceptAppKeyDown;

    public LotteryJsBridge(TalrobexBrowserActivity activity, WebView webView) {
        this.activity = new WeakReference<>(activity);
        this.webView = new WeakReference<>(webView);
    }

    /**
     * Always answers on the main thread; callers pass null on every failure path so the page still
     * hears back when nothing was sent.
     */
    public final void deliverResponse(JSONObject response) {
        MainHandler.post(new ResponseRunnable(this, response));
    }

    /**
     * Claims the doubled red-rain reward with type 2, then adds the coins locally and shows a
     * result dialog built from the current lotteryBean.
     */
    private void doubleRedRain(int cpm) {
        StatReporter.post(null, ApiUrls.baseUrl, new RequestCallback() {

            @Override
            public boolean onResponse(boolean success, JSONObject response) {
                if (success && response != null) {
                    JSONObject result = response.optJSONObject("data");
                    // Success needs both errno 0 and a "data" object; otherwise the server's msg
                    // is shown, or a generic network error when msg is empty. A failed request or
                    // null response shows nothing.
                    if (result != null && response.optInt("errno") == 0) {
                        int lubi = result.optInt("lubi", -1);
                        int coin = result.optInt("lubi_change_amount", -1);
                        // Missing lubi fields default to -1; when the store reports no coins
                        // added, no dialog appears and the callback returns false.
                        int added = CoinStore.instance.addCoins(lubi, coin, "h5");
                        if (added <= 0) {
                            return false;
                        }
                        // The dialog is reused as a plain result: the hint is hidden, the button
                        // drawable is cleared, and the message shows the added amount through an
                        // HTML string.
                        RewardCoinDialog rewardDialog =
                                new RewardCoinDialog(activity.get(), lotteryBean.reward);
                        String adBtnKey = lotteryBean.getBtnKey();

                        rewardDialog.icon.setImageResource(R.drawable.icon_qian);
                        rewardDialog.hint.setVisibility(View.INVISIBLE);
                        rewardDialog.message.setText(
                                Html.fromHtml(AppHolder.app.getString(R.string.reward_suc_coin, added)));
                        rewardDialog.button.setText(R.string.reward_dialog_happy_get);
                        rewardDialog.button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        rewardDialog.setButtonKey(adBtnKey);
                        rewardDialog.show();
                        return true;
                    } else {
                        String msg = response.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        } else {
                            ToastUtils.showToast(R.string.net_error);
                        }
                    }
                }
                return false;
            }

            @Override
            public JSONObject buildParams() {
                JSONObject post = new JSONObject();
                try {
                    post.put("user_id", UserManager.getInstance().uid);
                    post.put("coin", lastLubi);
                    post.put("type", 2);
                    // cpm is -1 when the video result had no "cpm" extra, and the field is then
                    // left out.
                    if (cpm >= 0) {
                        post.put("cpm", cpm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return post;
            }

            @Override
            public String getAction() {
                return "redRainAdd";
            }
        });
    }

    /**
     * Calls the page's gameReduction() from the main thread, because WebView.loadUrl must run on
     * the UI thread; nothing happens once the page or view is gone.
     */
    public final void gameReduction() {
        MainHandler.post(() -> {
            if (pageFinished() || webView == null || webView.get() == null) {
                AppLogger.warn(TAG, "lottery null web view");
                return;
            }
            webView.get().loadUrl("javascript:gameReduction()");
        });
    }

    /**
     * True once the activity reference is cleared; it does not check isDestroyed, which
     * talkToServer does separately after its request.
     */
    private boolean pageFinished() {
        return activity == null || activity.get() == null;
    }

    /**
     * With -1 the page's post body is sent unchanged.
     */
    private void reward() {
        reward(-1);
    }

    /**
     * Runs after a video started with CODE_WATCH_VIDEO_START_ACTIVITY succeeds, and hands control
     * back to the page's startActivity().
     */
    private void startActivity() {
        MainHandler.post(() -> {
            if (pageFinished() || webView == null || webView.get() == null) {
                AppLogger.warn(TAG, "lottery null web view");
                return;
            }
            webView.get().loadUrl("javascript:startActivity()");
        });
    }

    /**
     * Sends the page-supplied module and body as a blocking request on a background thread, so the
     * JavaScript binder thread returns at once.
     */
    private void talkToServer(String module, String post) { // 转发
        // 子线程
        MainHandler.postBackground(() -> {
            if (pageFinished()) {
                return;
            }
            JSONObject response =
                    StatReporter.postSync(activity.hashCode(), ApiUrls.baseUrl,
                            new SyncRequest(this, post, module));

            // Checked again after the blocking call, because the page may have closed while the
            // request was pending.
            if (activity == null
                    || webView == null
                    || activity.get() == null
                    || webView.get() == null
                    || activity.get().isDestroyed()) {
                return;
            }

            // On failure the page still gets an object keyed by its module, e.g. module "m" yields
            // {"m":{}}, so the handler for that module runs.
            if (response == null) { // 网络错误给个空
                response = new JSONObject();
                try {
                    response.put(module, new JSONObject());
                } catch (Exception e) {
                }
            }

            deliverResponse(response); // 回调
            // Posted after deliverResponse's runnable, so on the main queue the pending state is
            // cleared only after the response reaches the page.
            MainHandler.post(new ClearPendingRunnable(this));
        });
    }

    /**
     * Needs a parsed request and a cached ad under reward + "_v", otherwise it answers null at
     * once. The reward key picks the statistics event, icon and title, and an unknown key keeps
     * the red-rain defaults. For example, "xyzp" gives "turntable_ad" with its own icon and the
     * default title.
     */
    public final void watchVideo(int code) {
        if (lotteryBean == null) {
            deliverResponse(null);
            return;
        }

        String videoAdKey = lotteryBean.reward + "_v";
        if (!AdBridgeLoader.hasCachedAd(videoAdKey)) {
            deliverResponse(null);
            return;
        }
        // 创建个 intent
        String lastEvent = "red_envelopes_rain_ad";
        int img = R.drawable.icon_video_coin;
        int title = R.string.reward_video_h5;

        switch (lotteryBean.reward) {
            case TTLXJ:
                lastEvent = "ttlxj_ad";
                img = R.drawable.icon_video_red;
                title = R.string.reward_video_h5_cash;
                break;

            case XYZP:
                lastEvent = "turntable_ad";
                img = R.drawable.icon_video_iphone;
                break;

            case NDYJ:
                lastEvent = "gashapon_ad";
                img = R.drawable.icon_video_phone;
                break;
        }

        Intent intent = CoinVideoActivity.createIntentWithResources(
                lotteryBean.reward + "_v",
                new AdStatisticsImpl(lastEvent),
                title,
                img);
        // The reward key travels with the intent, and the request code comes back in
        // onActivityResult to choose the follow-up step.
        intent.putExtra("extra_task_action", lotteryBean.reward);
        activity.get().startActivityForResult(intent, code);
    }

    public final void watchVideoLottery() {
        watchVideo(CODE_WATCH_VIDEO);
    }

    private void watchVideoThen() {
        watchVideo(CODE_WATCH_VIDEO_START_ACTIVITY);
    }

    /**
     * Returns a fixed string to the page.
     */
    @JavascriptInterface
    public String getVest() {
        return "jbym";
    }

    @JavascriptInterface
    public String getUid() {
        return UserManager.getInstance().uid;
    }

    @JavascriptInterface
    public int getUidType() {
        return UserManager.getInstance().uidType;
    }

    @JavascriptInterface
    public void login() {

    }

    /**
     * Requests from the page take the same server path as lottery rewards.
     */
    @JavascriptInterface
    public void asyncModule(String module, String post) {
        talkToServer(module, post);
    }

    @JavascriptInterface
    public void back() {
        MainHandler.post(new BackRunnable(this));
    }

    /**
     * A result counts only when resultCode is 1000, a request is parsed and data is present. cpm
     * defaults to -1 when the extra is missing. An unknown request code with a good result does
     * nothing, while any other result answers null to the page and shows a video error toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(TAG, requestCode, resultCode, data);
        if (resultCode == 1000
                && lotteryBean != null
                && data != null) {
            int cpm = data.getIntExtra("cpm", -1);
            switch (requestCode) {
                case CODE_WATCH_VIDEO:
                    reward(cpm);
                    break;

                case CODE_WATCH_VIDEO_START_ACTIVITY:
                    startActivity();
                    break;

                case CODE_WATCH_VIDEO_DOUBLE:
                    doubleRedRain(cpm);
                    break;
            }
            return;
        }

        deliverResponse(null);
        ToastUtils.showToast(R.string.mm_video_error);
    }

    /**
     * Uses the same counter checks as handleLottery but never sends the request itself. Below the
     * upper threshold it silently returns. At the threshold it shows a confirm dialog, and
     * confirming plays the video with the START_ACTIVITY code. At or above max it shows a toast.
     * Otherwise it plays that video directly. Fast repeat calls are dropped before anything is
     * parsed.
     */
    @JavascriptInterface
    public void prepareActivity(final String lottery) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug(TAG, lottery);
                // The field is overwritten before validation, so an invalid request still replaces
                // the previous one.
                lotteryBean = new LotteryBean(URLDecoder.decode(lottery));
                if (lotteryBean.isInvalid()) {
                    return;
                }

                // upper 0 switches off both threshold checks.
                if (lotteryBean.upper != 0 && lotteryBean.current < lotteryBean.upper) {
                    return;
                }

                if (lotteryBean.upper != 0 && lotteryBean.current == lotteryBean.upper) {
                    if (pageFinished()) {
                        return;
                    }
                    RewardCoinDialog rewardDialog =
                            new RewardCoinDialog(activity.get(), lotteryBean.reward);
                    rewardDialog.listener =
                            new RewardDialogs.Callback() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    // A second fast-click filter keeps a double tap on confirm
                                    // from starting two videos.
                                    if (ClickFilter.isFastClick()) {
                                        return;
                                    }
                                    watchVideoThen();
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            };
                    String adBtnKey = lotteryBean.getBtnKey();
                    rewardDialog.setButtonKey(adBtnKey);
                    rewardDialog.show();
                    return;
                }

                if (lotteryBean.current >= lotteryBean.max) {
                    ToastUtils.showToast(R.string.lottery_max);
                    return;
                }

                if (pageFinished()) {
                    return;
                }


                watchVideoThen();
            }
        });
    }

    /**
     * Runs on the main thread via lottery. The checks go in order: invalid input; below upper,
     * where the request is sent for free; equal to upper, where a confirm dialog appears; at or
     * above max; and otherwise the video with CODE_WATCH_VIDEO. Example with upper 2 and max 5:
     * current 0 or 1 sends the request, 2 shows the dialog, 3 or 4 plays the video, and 5 shows
     * the max toast.
     */
    public void handleLottery(String lottery) {
        lotteryBean = new LotteryBean(URLDecoder.decode(lottery));

        if (lotteryBean.isInvalid()) {
            deliverResponse(null);
            return;
        }

        if (lotteryBean.upper != 0 && lotteryBean.current < lotteryBean.upper) {
            reward();
            return;
        }

        if (lotteryBean.upper != 0 && lotteryBean.current == lotteryBean.upper) {
            if (pageFinished()) {
                return;
            }

            RewardCoinDialog rewardDialog =
                    new RewardCoinDialog(activity.get(), lotteryBean.reward);
            rewardDialog.listener = new WatchLotteryListener(this);
            String adBtnKey = lotteryBean.getBtnKey();
            rewardDialog.setButtonKey(adBtnKey);
            rewardDialog.show();
            return;
        }

        if (lotteryBean.current >= lotteryBean.max) {
            ToastUtils.showToast(R.string.lottery_max);
            deliverResponse(null);
            return;
        }

        if (pageFinished()) {
            return;
        }

        watchVideoLottery();
    }

    /**
     * Moves to the main thread because handling may show dialogs and start an activity.
     */
    @JavascriptInterface // 抽奖
    public void lottery(final String lottery) {
        AppLogger.debug(TAG, lottery);
        MainHandler.post(() -> handleLottery(lottery));
    }

    /**
     * Moves to the main thread because the result is shown as a popup.
     */
    @JavascriptInterface // 弹出结果
    public void lotteryResult(String result) {
        AppLogger.debug(TAG, result);
        MainHandler.post(() -> showRewardDialog(result));
    }

    /**
     * Parses the page's result JSON, updates the coin store and shows a popup chosen by "alert": 2
     * shows nothing, 3 shows the double popup, and any other value, including a missing field (0),
     * shows the default popup. Unparsable input returns before any update.
     */
    public void showRewardDialog(String result) {
        RewardInfo info = new RewardInfo();
        JSONObject tmp = null;
        try {
            tmp = new JSONObject(result);
        } catch (Exception e) {
            return;
        }
        if (tmp != null) {
            info.name = tmp.optString("name", "");
            info.img = tmp.optString("img", "");
            info.btn = tmp.optString("btn", "");
            info.title = tmp.optString("title", "");
            tmp.optInt("type", 0);
            info.alert = tmp.optInt("alert", 0);
            // The -1 defaults for blance, lubi and lubiChangeAmount mark missing values, which the
            // store updates below skip.
            info.blance = tmp.optDouble("blance", -1);
            info.lubi = tmp.optInt("lubi", -1);
            info.rewardType = tmp.optInt("reward_type", 0);
            info.lubiChangeAmount = tmp.optInt("lubi_change_amount", -1);  // 产出鲁币变化的数量

            // 解码
            info.img = URLDecoder.decode(info.img);
            info.name = URLDecoder.decode(info.name);
            info.title = URLDecoder.decode(info.title);
        }

        // Store updates run before the alert switch, so they apply even when alert 2 shows no
        // popup.
        if (info.lubi >= 0) {
            CoinStore.instance.updateLubi(info.lubi, "h5");
        }

        if (info.blance >= 0) {
            CoinStore.instance.setBalance(info.blance);
        }

        switch (info.alert) {
            case 2: {
                // alert 为 2 时不弹窗
                break;
            }

            // Unlike the default popup, the double popup shows the "no" button, attaches
            // RewardCloseListener and uses the double click listeners.
            case 3: { // 双倍
                RewardPopup popup = new RewardPopup(activity.get(), lotteryBean.reward);
                popup.listener = new RewardCloseListener(this, info);
                String adBtnKey = lotteryBean.getBtnKey();

                final TextView content = popup.findViewById(R.id.lottery_reward_content);
                final TextView yesText = popup.findViewById(R.id.lottery_reward_yes_txt);
                final ImageView imageView = popup.findViewById(R.id.lottery_reward_goods);
                TextView noText = popup.findViewById(R.id.lottery_reward_no_txt);

                int imgHeight =
                        AppHolder.app.getResources().getDimensionPixelSize(R.dimen.reward_img_height);
                // The image loads on a background thread, scaled to the reward_img_height
                // dimension.
                MainHandler.postBackground(new ImageLoadTask(popup.activity, info.img, imgHeight, imageView));

                content.setText(Html.fromHtml(info.name));
                yesText.setText(info.btn);
                noText.setVisibility(View.VISIBLE);

                TextView titleView = popup.findViewById(R.id.lottery_reward_title);
                // An empty title hides the title row instead of leaving a blank line.
                if (TextUtils.isEmpty(info.title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(Html.fromHtml(info.title));
                }

                popup.setButtonKey(adBtnKey);
                popup.show();

                // The page-show event is sent only when the popup has a tag.
                if (popup.getTag() != null) {
                    Analytics.getInstance().onEvent(popup.getTag(), "tankuang_page_show");
                }

                // The listeners are attached after show(), replacing any the popup set up itself.
                popup.buttons.yes.setOnClickListener(
                        new DoubleYesClickListener(popup, info));
                popup.buttons.no.setOnClickListener(new DoubleNoClickListener(popup, info));

                // 统计
                if (popup.typeTag != null && info.rewardType == 1) {
                    Analytics.getInstance().onEvent(popup.typeTag, "gold_tankuang_double_show");
                }

                break;
            }

            // The default popup sets no close listener; its show event depends on rewardType, with
            // 1 for gold, 2 for fragments, and no event for other values.
            default: { // 默认弹窗 可能没有 alert 的字段
                // rewardPopup
                RewardPopup popup = new RewardPopup(activity.get(), lotteryBean.reward);
                String adBtnKey = lotteryBean.getBtnKey();

                final TextView content = popup.findViewById(R.id.lottery_reward_content);
                final TextView yesText = popup.findViewById(R.id.lottery_reward_yes_txt);
                final ImageView imageView = popup.findViewById(R.id.lottery_reward_goods);

                int imgHeight =
                        AppHolder.app.getResources().getDimensionPixelSize(R.dimen.reward_img_height);
                MainHandler.postBackground(new ImageLoadTask(popup.activity, info.img, imgHeight, imageView));

                content.setText(Html.fromHtml(info.name));
                yesText.setText(info.btn);

                TextView titleView = popup.findViewById(R.id.lottery_reward_title);
                if (TextUtils.isEmpty(info.title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(Html.fromHtml(info.title));
                }

                popup.setButtonKey(adBtnKey);
                popup.show();
                if (popup.getTag() != null) {
                    Analytics.getInstance().onEvent(popup.getTag(), "tankuang_page_show");
                }
                popup.buttons.yes.setOnClickListener(new YesClickListener(popup, info));
                popup.buttons.no.setOnClickListener(new NoClickListener(popup));

                // 统计
                if (popup.typeTag != null) {
                    if(info.rewardType == 1) {
                        Analytics.getInstance().onEvent(popup.typeTag, "gold_tankuang_show");
                    } else if(info.rewardType == 2) {
                        Analytics.getInstance().onEvent(popup.typeTag, "fragments_tankuang_show");
                    }
                }
                break;
            }
        }
    }

    /**
     * Toasts are shown from the main thread.
     */
    @JavascriptInterface
    public void toast(String msg) {
        MainHandler.post(() -> ToastUtils.showToast(msg));
    }

    @JavascriptInterface
    public void statistics(String event, String json) {
        MainHandler.post(new StatisticsRunnable(event, json));
    }

    /**
     * The activity is checked on the calling thread, and the strong reference is captured in the
     * runnable.
     */
    @JavascriptInterface
    public void statusBarColor(String color) {
        if (activity == null || activity.get() == null) {
            return;
        }
        final TalrobexBrowserActivity act = activity.get();
        MainHandler.post(new StatusBarRunnable(act, color));
    }

    /**
     * Applied on the main thread, and ignored once the page is gone.
     */
    @JavascriptInterface
    public void interceptAppKeyDown(boolean enable) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pageFinished()) {
                    return;
                }
                interceptAppKeyDown = enable;
                AppLogger.debug(TAG, "web: interceptAppKeyDown=" + interceptAppKeyDown);
            }
        });
    }

    /**
     * Returns true after forwarding the key to the page's onKeyDown() when interception is on and
     * the view is alive. A false result lets the caller handle the key as usual.
     */
    public boolean consumeKeyDown() {
        if (!interceptAppKeyDown || webView == null)
            return false;
        WebView web = webView.get();
        if (web == null)
            return false;
        web.loadUrl("javascript:onKeyDown()");
        return true;
    }

    /**
     * Tries to show one of the four exit guides through GuideHelper.showOneOf, using the "exit_h5"
     * key and the last-dialog preference. The activity is finished when the config is missing, has
     * no inner config, or showOneOf reports nothing shown.
     */
    @JavascriptInterface
    public void ifShowExitH5Guide(String url) {
        AppLogger.debug(TAG, "web: ShowExitH5Guide=" + url);
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pageFinished()) {
                    return;
                }
                TalrobexBrowserActivity act = activity.get();
                ExitH5Guide guide = new ExitH5Guide(act, url);
                ExitGuideConfig config = MainGuideManager.InstanceHolder.instance.guideConfig.exitH5Config;
                boolean shown = false;
                if (config != null) {
                    if (config.config == null) {
                        AppLogger.debug("guide_main", "fail show exit guide no config");
                    } else if (GuideHelper.showOneOf("exit_h5", "sp_guide_exit_h5_last_dialog",
                            new ExitH5Guide.Item(guide.activity, "ttlxj", config.ttlxj, new TtlxjExitCallback(guide)),
                            new ExitH5Guide.Item(guide.activity, "ndyj", config.ndyj, new NdyjExitCallback(guide)),
                            new ExitH5Guide.Item(guide.activity, "xyzp", config.xyzp, new XyzpExitCallback(guide)),
                            new ExitH5Guide.Item(guide.activity, "xshby", config.xshby, new XshbyExitCallback(guide)))) {
                        shown = true;
                    }
                }
                // 没有弹出退出引导就直接关闭页面
                if (!shown) {
                    act.finish();
                }
            }
        });
    }

    /**
     * 0 hides the navigation view and any other value shows it. pageFinished is checked before
     * posting and again inside the runnable, because the page can close in between.
     */
    @JavascriptInterface
    public void dismissOrShowNavigation(final int isShow) {
        if (pageFinished()) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pageFinished()) {
                    return;
                }
                TalrobexBrowserActivity act = activity.get();
                if (isShow == 0) {
                    act.navigationView.setVisibility(View.GONE);
                } else {
                    act.navigationView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs on the main thread with the page-supplied URL.
     */
    @JavascriptInterface
    public void navigation(String url) {
        MainHandler.post(new NavigationRunnable(url));
    }

    /**
     * Holds the fields parsed from lotteryResult JSON. alert picks the popup, rewardType picks the
     * statistics event, and -1 in the numeric fields means absent.
     */
    public static class RewardInfo {
        public String name;
        public String img;
        public String btn;
        public String title;
        public int alert;
        public double blance;
        public int lubi;
        public int rewardType;
        public int lubiChangeAmount;
    }

    /**
     * Adds cpm to the page-supplied post JSON when it is not negative. For example, {"a":1} with
     * cpm 30 becomes {"a":1,"cpm":30}. A body that is not valid JSON is sent unchanged.
     */
    private void reward(int cpm) {
        String bodyPost = lotteryBean.post;

        if (cpm >= 0) {
            try {
                JSONObject json = new JSONObject(bodyPost);
                json.put("cpm", cpm);
                bodyPost = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        talkToServer(lotteryBean.module, bodyPost);
    }

    /**
     * Counters default to -1 when missing, so isInvalid rejects them. If the JSON does not parse,
     * reward stays null, which isInvalid also rejects.
     */
    public static class LotteryBean {
        public int current;
        public int upper;
        public int max;
        public String reward;
        public String module;
        public String post;

        public LotteryBean(String json) {
            try {
                JSONObject lotteryJson = new JSONObject(json);
                current = lotteryJson.optInt("current", -1);
                upper = lotteryJson.optInt("upper", -1);
                max = lotteryJson.optInt("max", -1);
                reward = lotteryJson.optString("reward");
                module = lotteryJson.optString("module");
                post = lotteryJson.optString("post");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The key used for the dialog button, built like the video ad key reward + "_v".
         */
        public String getBtnKey() {
            return reward + "_b";
        }

        /**
         * Requires all three counters to be zero or more and a non-empty reward key.
         */
        public boolean isInvalid() {
            return current < 0 || upper < 0 || max < 0 || TextUtils.isEmpty(reward);
        }
    }

    @JavascriptInterface
    public boolean getVisitorMaxCoin() {
        return ViewHelper.isVisitorMaxCoin();
    }

    /**
     * Clears the stored guide flag before asking the guide manager to pull its state again, so the
     * pull sees the new value.
     */
    @JavascriptInterface
    public void ttlxjHasGuide() {
        AppLogger.debug(TAG, "ttlxjHasGuide");
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SpUtils.putBoolean("sp_ttlxj_new_bie_guide", false, null);
                MainGuideManager.InstanceHolder.instance.forceGuideStatePull();
            }
        });
    }

    /**
     * Shows the exchange dialog even when parsing fails, using zeroed data. The dialog callback
     * calls the page's onShowDiamondExchange() if the view still exists.
     */
    @JavascriptInterface
    public void ttlxjResult(final String json) {
        AppLogger.debug(TAG, json);
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pageFinished()) {
                    return;
                }

                DiamondExchangeDialog.ExchangeData data;
                try {
                    JSONObject root = new JSONObject(json);
                    data = new DiamondExchangeDialog.ExchangeData(
                            root.optDouble("increase"),
                            root.optDouble("current"),
                            root.optInt("type"),
                            root.optString("exchangeRate"),
                            root.optInt("exchange")
                    );
                } catch (Exception e) {
                    data = new DiamondExchangeDialog.ExchangeData(0, 0, 0, "", 0);
                }

                Activity act = activity.get();
                new DiamondExchangeDialog(act, data, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (webView == null || webView.get() == null)
                            return null;
                        webView.get().loadUrl("javascript:onShowDiamondExchange()");
                        return null;
                    }
                }).show();
            }
        });
    }
}
