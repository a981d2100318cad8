/*
 * Base for reward-video screens: it turns the ad callbacks of the parent activity into a smaller
 * set of abstract hooks for subclasses, and logs each callback under the "ad_log" tag first. The
 * statistics object comes from the launching intent and feeds the page's event category and name.
 * On an ad error it also closes the ad network's own video activity if that one is on top, then
 * calls the subclass error hook.
 */
package com.talrobex.motion.business.main.m.makemoney;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.talrobex.ad.activity.AbsRewardVideoActivityNew;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;

import lib.core.common.page.PageConfig;
import lib.core.feature.tracker.ActivityTracker;
import lib.app.framework.utils.log.AppLogger;

import java.lang.ref.WeakReference;

/**
 * Description: 激励视频基类
 */
public abstract class BaseRewardVideoActivity extends AbsRewardVideoActivityNew implements PageConfig {
    /**
     * Null when the intent carried no "extra_statistics" extra, for example when the caller passed
     * null statistics.
     */
    public AdStatisticsImpl statistics;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        // Read before super.onSafeCreate so the field is already set if the parent's creation code
        // asks for the event category or name.
        statistics = getIntent().getParcelableExtra("extra_statistics");
        super.onSafeCreate(savedInstanceState);
    }

    @Override
    public String getEventCategory() {
        // With no statistics the page reports a null category, and likewise a null name below.
        return statistics == null ? null : statistics.getEventCategory();
    }

    @Override
    public String getEventName() {
        return statistics == null ? null : statistics.getEventName();
    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isExtraFeatureEnabled() {
        return false;
    }

    /**
     * @param source 广告来源
     */
    public abstract void onRewardShown(int source);

    public abstract void onRewardClicked(int source);

    public abstract void onRewardClosed(int source);

    public abstract void onRewardCompleted(int source);

    public abstract void onRewardError(int source, String errorMessage);

    @Override
    public void onAdClose(int source, int msg) {
        AppLogger.e("ad_log", "reward video ad close, source = " + source);
        onRewardClosed(source);
    }

    @CallSuper
    @Override
    public void onAdComplete(int source, int msg) {
        AppLogger.e("ad_log", "reward video ad complete, source = " + source);
        onRewardCompleted(source);
    }

    @CallSuper
    @Override
    public void onAdError(int source, int errorCode, String errorMsg) {
        AppLogger.e("ad_log", "reward video error, source = " + source+",errorMessage: "+errorMsg);
        // 如果是视频页面，出错后要关闭
        WeakReference<Activity> mTopRef = ActivityTracker.getInstance().topActivity;
        // The tracker holds the top activity weakly, so both the reference and its referent are
        // checked before use.
        if (mTopRef != null && mTopRef.get() != null) {
            String activityList = getActivityNamesForSource(source);
            // Substring match against the joined names: for source 2 the string holds two class
            // names back to back, so either activity matches. For any other source the string is
            // empty, and a non-empty class name is never contained in it.
            if (activityList.contains(mTopRef.get().getClass().getName())) {
                try {
                    // A failure while finishing the foreign activity is swallowed so the subclass
                    // error hook below still runs.
                    mTopRef.get().finish();
                } catch (Exception ignored) {
                }
            }
        }
        onRewardError(source, errorMsg);
    }

    @Override
    public void onAdClick(int source, int msg) {
        AppLogger.e("ad_log", "reward video ad click, source = " + source);
        onRewardClicked(source);
    }

    @Override
    public void onAdShow(int source, int msg) {
        AppLogger.e("ad_log", "reward video ad show, source = " + source);
        onRewardShown(source);
        // The subclass display hook runs before its tracking hook.
        trackRewardShown(source);
    }

    public abstract void onLoadFailed(int source, int errorCode, String errorMsg);

    public abstract void onLoadSucceeded(int source);

    public abstract void onTryLoad(String adId);

    public abstract void onDataError(String adId);

    public abstract void trackRewardShown(int source);

    @Override
    public void onAdDataError(String adId) {
        AppLogger.e("ad_log", "data error: " + ", id = " + adId);
        onDataError(adId);
    }

    @Override
    public void onAdLoadFailed(int source, int msg, final int errorCode, final String errorMsg) {
        AppLogger.e("ad_log", "load reward video failed, source = " + source + ", errorCode = " + errorCode+",errorMessage: "+errorMsg);
        onLoadFailed(source, errorCode, errorMsg);
    }

    @Override
    public void onAdLoadSuccess(int source, int msg) {
        AppLogger.e("ad_log", "load reward video succeed, source = " + source);
        onLoadSucceeded(source);
    }

    @Override
    public void onAdTryLoad(String adId) {
        AppLogger.e("ad_log", "try load reward video: " + ", id = " + adId);
        onTryLoad(adId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps an ad source to the activity class names it shows video in. Source 1 gives one name,
     * source 2 gives two names joined with no separator, and any other source gives an empty
     * string.
     */
    public final String getActivityNamesForSource(int source) {
        switch (source) {
            case 1:
                return Stub_Standard_Portrait_Activity.class.getName();
            case 2:
                return PortraitADActivity.class.getName() + RewardvideoPortraitADActivity.class.getName();
        }
        return "";
    }

}
