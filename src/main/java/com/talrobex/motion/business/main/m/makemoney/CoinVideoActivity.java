/*
 * Reward-video screen for coin tasks. It is started with an intent that carries an ad position,
 * optional statistics, and optional mask text and image. It logs a page-view event chosen by the
 * statistics ad type, and on finish it returns a result code holding the video outcome. Completion
 * records code 1000, error shows a toast and finishes with 1001, and back or close finishes with
 * the code recorded so far. The task action from the intent and the cpm value go back in the
 * result data.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.health.app.R;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;

import env.app.global.holder.AppHolder;

import core.kit.ToastUtils;
import lib.core.framework.thread.MainHandler;
import lib.app.framework.utils.log.AppLogger;
import stats.Analytics;
import lib.core.feature.domain.earn.money.withdraw.VideoLoadFailedTask;

public class CoinVideoActivity extends BaseRewardVideoActivity {
    /**
     * Stays RESULT_CANCELED unless the video completes (1000) or fails (1001). Closing an
     * unfinished video therefore returns cancelled.
     */
    public int resultCode = RESULT_CANCELED;
    public String taskAction;

    /**
     * 生成一个展示激励视频的跳转Intent
     *
     * @param adPosId    广告位
     * @param statistics 需要统计上报的统计信息
     */
    public static Intent createIntent(String adPosId, @Nullable AdStatisticsImpl statistics) {
        Intent data = new Intent(AppHolder.context, CoinVideoActivity.class);
        data.putExtra("extra_ad_pos", adPosId);
        // Without statistics no extra is set, so the base class reads null, and the page-view
        // event and event names are skipped.
        if (statistics != null) {
            data.putExtra("extra_statistics", statistics);
        }
        return data;
    }

    /**
     * 生成一个展示激励视频的跳转Intent
     *
     * @param adPosId       广告位
     * @param statistics    需要统计上报的统计信息
     * @param textResId     遮挡区域展示的文字
     * @param imageResId    遮挡区域展示的图片
     */
    public static Intent createIntentWithResources(String adPosId, @Nullable AdStatisticsImpl statistics, @StringRes int textResId, @DrawableRes int imageResId) {
        final Intent data = createIntent(adPosId, statistics);
        // These two extras feed initMaskView. If absent, it falls back to the default coin text
        // and image.
        data.putExtra("extra_text_res", textResId);
        data.putExtra("extra_image_res", imageResId);
        return data;
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);
        // An early result set after base creation. finishPage replaces it with resultCode and the
        // result data.
        setResult(1001);

        //视频落地页PV
        if (statistics != null) {
            switch (statistics.adType) {
                // 开罐子、转盘、扭蛋机、红包雨 自定义统计
                case "gashapon_ad":
                case "red_envelopes_rain_ad":
                case "ttlxj_ad":
                case "turntable_ad":
                    Analytics.getInstance().onEvent(statistics.adType, "video_page_show");
                    break;

                default:
                    AdStatisticsImpl.EventInfo eventInfo = AdStatisticsImpl.findEventInfo(statistics.adType);
                    if (eventInfo != null) {
                        Analytics.getInstance().onEvent(eventInfo.category, eventInfo.eventPrefix + "_reward_page_show");
                    }
                    break;
            }
        }
    }

    @Override
    public void finishPage(boolean fromUser) {
        // Every exit path through finishPage returns the task action from the intent and the cpm
        // value together with the current resultCode.
        Intent data = new Intent();
        data.putExtra("extra_task_action", taskAction);
        data.putExtra("cpm", cpm);
        setResult(resultCode, data);
        super.finishPage(fromUser);
    }

    @Override
    public void initData() {
        // Read before super.initData so the field is set before the base class continues its
        // setup.
        taskAction = getIntent().getStringExtra("extra_task_action");
        AppLogger.debug("dev_log", "CoinVideoActivity: " + taskAction);
        super.initData();
    }

    @Override
    public void initMaskView() {
        maskLayout.setBackgroundColor(0xCD000000);
        int textHint = getIntent().getIntExtra("extra_text_res", R.string.reward_video_other);
        int imageHint = getIntent().getIntExtra("extra_image_res", R.drawable.icon_video_coin);
        hintText.setText(textHint);
        hintImage.setImageResource(imageHint);
    }

    @Override
    public void onBackPressed() {
        // Back always reports cancelled, even after the video completed.
        resultCode = RESULT_CANCELED;
        finishPage(false);
    }

    @Override
    public void onRewardClosed(int source) {
        finishPage(false);
    }

    @Override
    public void onRewardCompleted(int source) {
        // Only records the outcome. The page stays open until the close callback finishes it.
        resultCode = 1000;
    }

    @Override
    public void onRewardError(int source, String errMsg) {
        ToastUtils.showToast(R.string.mm_video_error);
        resultCode = 1001;
        finishPage(true);
    }

    @Override
    public void onRewardClicked(int source) {
    }

    @Override
    public void onRewardShown(int source) {
    }

    @Override
    public void trackRewardShown(int source) {
    }

    @Override
    public void onLoadSucceeded(int source) {
    }

    @Override
    public void onLoadFailed(int source, int errorCode, String errorMsg) {
        // Posted to the main handler rather than run inline.
        MainHandler.post(new VideoLoadFailedTask(this));
    }

    @Override
    public void onTryLoad(String adId) {
    }

    @Override
    public void onDataError(String adId) {
        // A data error finishes the page with the current resultCode and no toast.
        finishPage(true);
    }
}
