/*
 * Runs the launch screen. After the base class's privacy and permission steps, it initialises the
 * app, optionally loads a splash ad into a container, and then routes to MainActivity. Routing is
 * coordinated through flags shared by lifecycle methods and ad callbacks. routePending records
 * that routing is due, waitingForSettings defers it while the user is in wallpaper settings, and
 * isVisible says whether an ad or route can run now. onResume replays whatever was deferred.
 * routeRunnable, posted on MainHandler.handler, acts as a timeout and is removed when the ad loads
 * or fails. navigateToMain does nothing once the base class's routed flag is set.
 */
package com.talrobex.motion.business.splash;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.statist.GuideStatistBean;
import com.talrobex.function.splash.BaseSplashActivity;
import com.talrobex.motion.business.main.MainActivity;
import com.talrobex.motion.init.UmengInitHelperService;

import env.app.global.holder.AppHolder;

import lib.app.ad.AdViewRenderer;
import app.ad.cache.bridge.AdCacheManager;
import app.ad.cache.config.AdBundle;
import app.ad.cache.model.AdConfigManager;
import app.ad.cache.model.CachedAd;
import app.ad.cache.model.NativeAd;
import lib.app.ad.listener.AdLoadCallback;
import lib.app.ad.listener.NativeAdInteractionListener;
import lib.app.framework.prefs.PrefsHelper;
import lib.app.framework.statist.StatisticManager;
import lib.core.framework.thread.MainHandler;
import lib.app.framework.utils.log.AppLogger;
import lib.app.function.UmengPushInit;
import lib.app.function.privacy.PrivacyDialogConfig;
import lib.app.function.privacy.PrivacyGroup;
import stats.Analytics;
import lib.app.function.wallpaper.WallpaperConfig;
import lib.app.motion.business.splash.PreloadTask;
import lib.app.motion.business.splash.PrivacyAgreeListener;
import lib.app.motion.business.splash.PrivacyExitListener;
import lib.app.motion.business.splash.SplashInitTask;
import lib.app.motion.helper.AppExecutors;
import lib.app.motion.helper.ChannelConfigFactory;
import app.init.AppInitializer;
import lib.app.motion.util.ServiceStarter;
import lib.wallpaper.live.core.util.WallpaperHelper;

import java.util.List;

public class SplashActivity extends BaseSplashActivity {

    public static final int UNSET_INDEX = 0;
    /**
     * Looked up in the setContentView override, so they are null before the base class sets the
     * layout.
     */
    public ImageView splashBg, loadingImage;
    public TextView loadingText;
    public ViewGroup adContainer;
    /**
     * Holds a loaded ad until the activity is visible; showPendingAd clears it before showing a
     * native ad, so onResume never shows it twice.
     */
    public CachedAd pendingAd;
    public AdBridgeLoader adLoader;
    /**
     * Set when routing is due but cannot run now; onResume calls navigateToMain whenever this is
     * true.
     */
    public boolean routePending = false;
    /**
     * True while the user has been sent to wallpaper settings. goNext then only sets routePending,
     * and the next onResume clears this flag.
     */
    public boolean waitingForSettings = false;
    /**
     * Makes initPush do its work at most once per activity instance.
     */
    public boolean umengInitDone = false;
    /**
     * Set only when a valid "splash" cache exists and the ad config is ready at initAfterPrivacy
     * time; onDestroy checks it.
     */
    public boolean adFlowStarted = false;
    /**
     * True between onResume and onStop, which decides whether a loaded ad or a failed-load route
     * runs now or waits for onResume.
     */
    public boolean isVisible = false;
    public boolean hasBeenResumed = false;

    /**
     * Builds an explicit intent from the application context with the "finish_without_route" extra
     * set to the given value.
     */
    public static Intent newIntent(boolean finishWithoutRoute) {
        Intent starter = new Intent(AppHolder.context, SplashActivity.class);
        starter.putExtra("finish_without_route", finishWithoutRoute);
        return starter;
    }

    @Override
    public boolean finishIfMainRunning() {
        // The scan runs only when routing is not suppressed and MainActivity reports an active
        // route. It then looks through up to 10 running tasks for one whose base activity is
        // MainActivity. If one is found, this splash finishes and returns true.
        if (!finishWithoutRoute && MainActivity.isRouteActive) {
            // 主页面打开任务栈中
            ComponentName componentName = new Intent(this, MainActivity.class).resolveActivity(getPackageManager());
            boolean mainIsRunning = false;
            try {
                if (componentName != null) {
                    List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
                    for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
                        if (taskInfo.baseActivity.equals(componentName)) {
                            mainIsRunning = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mainIsRunning) {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPrivacyEnabled() {
        return true;
    }

    @Override
    public void configPrivacyDialog(PrivacyDialogConfig.Builder builder) {
        builder.dialogType = 1;
        builder.iconRes = R.mipmap.ic_launcher;
        builder.titleRes = R.string.splash_privacy_welcome;
        builder.tipRes = R.string.splash_privacy_tip;
        builder.buttonColorRes = R.color.privacy_green;
        builder.linkColorRes = R.color.privacy_green;
        builder.agreeListener = new PrivacyAgreeListener(this);
        // 权限描述
        PrivacyGroup[] groups;
        // The permission groups shown mirror getRequestPermissions case by case. For example, the
        // full flow on Android 10 or later shows location and health, while below Android 10 it
        // shows location and phone state. The health group needs Android 10 or later because
        // ACTIVITY_RECOGNITION only became a runtime permission there.
        if (isHealthOnlyFlow()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                groups = new PrivacyGroup[]{
                        new PrivacyGroup(R.drawable.icon_splash_privacy_helth,
                                R.string.splash_privacy_group_health_title,
                                R.string.splash_privacy_group_health_des)
                };
            } else {
                groups = new PrivacyGroup[0];
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                groups = new PrivacyGroup[]{
                        new PrivacyGroup(R.drawable.icon_splash_privacy_location,
                                R.string.splash_privacy_group_location_title,
                                R.string.splash_privacy_group_location_des),
                        new PrivacyGroup(R.drawable.icon_splash_privacy_helth,
                                R.string.splash_privacy_group_health_title,
                                R.string.splash_privacy_group_health_des)
                };
            } else {
                groups = new PrivacyGroup[]{
                        new PrivacyGroup(R.drawable.icon_splash_privacy_location,
                                R.string.splash_privacy_group_location_title,
                                R.string.splash_privacy_group_location_des),
                        new PrivacyGroup(R.drawable.icon_splash_privacy_phone,
                                R.string.splash_privacy_group_state_title,
                                R.string.splash_privacy_group_state_des)
                };
            }
        }
        builder.groups = groups;
        builder.exitListener = new PrivacyExitListener(this);
    }

    @Override
    public String[] getRequestPermissions() {
        if (isHealthOnlyFlow()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
            }
            // On the health-only flow below Android 10 there is nothing to request, matching the
            // empty group list in configPrivacyDialog.
            return new String[0];
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION};
            } else {
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
            }
        }
    }

    public final boolean isHealthOnlyFlow() {
        // True only when the app has at least one channel and is not an excluded channel. An empty
        // channel list therefore always takes the full location flow.
        return !AppHolder.appInfo.channels.isEmpty() && !AppHolder.appInfo.isExcludedChannel();
    }

    @Override
    public void onPrivacyShown() {

    }

    @Override
    public void checkWallpaper() {
        // Reports wallpaper success at most once. This happens on a later call after a setting
        // attempt was recorded, provided live wallpapers are supported and success has not been
        // recorded yet.
        if (PrefsHelper.getBoolean("is_already_set_wall_paper_key", false) && WallpaperHelper.isSupported(AppHolder.context) && !PrefsHelper.getBoolean("is_already_set_wall_paper_success_key", false)) {
            // 设置成功打点
            Analytics.getInstance().reportEvent("wallpaper", "set_suc");
            PrefsHelper.putBoolean("is_already_set_wall_paper_success_key", true, null);
        }
        //仅设置一次
        if (!PrefsHelper.getBoolean("is_already_set_wall_paper_key", false)) {
            WallpaperConfig wallpaperConfig = WallpaperConfig.Holder.instance;
            if (wallpaperConfig.needWallpaperSetting) {
                // Set before opening the settings screen, so a goNext that arrives while the user
                // is away only marks routePending. onResume then routes when the user returns.
                waitingForSettings = true;
                AppLogger.info("dev_wallpaper", "跳转系统设置壁纸");
                if (wallpaperConfig.needWallpaperSetting) {
                    WallpaperHelper.setWallpaper(this);
                }
                // The attempt is recorded whether or not the user completes it, so the settings
                // screen opens at most once across launches.
                PrefsHelper.putBoolean("is_already_set_wall_paper_key", true, null);
            }
        }

    }

    @Override
    public void initPush() {
        // The guard keeps push setup and the helper service start to a single run per activity
        // instance.
        if (umengInitDone) {
            return;
        }
        umengInitDone = true;
        AppLogger.info("UmengPush", "try Splash init", AppHolder.appInfo.channel);
        UmengPushInit umengPushInit = new UmengPushInit();
        umengPushInit.channelConfig = ChannelConfigFactory.create(AppHolder.appInfo.channel);
        umengPushInit.init();
        ServiceStarter.start(new Intent(AppHolder.context, UmengInitHelperService.class));
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initAfterPrivacy() {
        // Process-wide initialisation runs on the main thread first, and SplashInitTask then runs
        // on the io executor so it does not block the splash.
        AppInitializer.initMainProcess(getApplication());
        AppInitializer.initProcessServices();
        AppExecutors.io.execute(new SplashInitTask(this));

        // adFlowStarted only records that a cached splash and a ready config existed; it does not
        // itself start loading.
        if (AdCacheManager.Holder.INSTANCE.hasValidCache("splash")
                && AdConfigManager.Holder.instance.isAdReady()) {
            adFlowStarted = true;
        }
    }

    /**
     * 启动时候标准流程
     */
    @Override
    public void goNext() {
        // While the user is in wallpaper settings, routing is only marked as pending and onResume
        // performs it later.
        if (waitingForSettings) {
            routePending = true;
            return;
        }
        navigateToMain();
    }

    @Override
    public void openMainDirectly() {
        // 开屏直接展示主页面
        startActivity(getIntent().setClass(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied(int retryTimes, int reqCode) {

    }


    @Override
    public void startWithoutAd() {
        // 开屏超时
        MainHandler.handler.postDelayed(routeRunnable, 2000L);
    }

    @Override
    public boolean needGuide() {
        return false;
    }

    @Override
    public void loadSplashAd(ViewGroup container) {
        // A splash ad is attempted only when the "app_start_splash" bundle exists and is enabled;
        // otherwise the activity routes after 2000 ms.
        adContainer = container;
        AdConfigManager config = AdConfigManager.Holder.instance;
        AdBundle bundle = config.getBundle("app_start_splash");
        if (bundle != null && bundle.isEnabled()) {
            // The timeout route uses the configured splashTimeout when it is positive, otherwise
            // 6000 ms. For example, a splashTimeout of 0 gives 6 seconds.
            if (config.splashTimeout > 0L) {
                MainHandler.handler.postDelayed(routeRunnable, config.splashTimeout);
            } else {
                MainHandler.handler.postDelayed(routeRunnable, 6000L);
            }
            rootLayout.setShouldStealEvent(false);

            String[] priority = {"splash"};

            AdBridgeLoader.InteractionCallback interactionCallback = new AdBridgeLoader.InteractionCallback() {
                @Override
                public void onAdClicked(CachedAd ad) {
                    // Sets the base class's adClicked flag.
                    adClicked = true;
                }

                @Override
                public void onAdShown(CachedAd ad, View v) {
                    // Only NativeAd instances are bound to the decor view and given the splash
                    // background; other ad types are shown without this step.
                    if (ad instanceof NativeAd) {
                        AdViewRenderer.Holder.instance.bind(
                                ((NativeAd) ad), v, getWindow().getDecorView());
                        AdViewRenderer.Holder.instance.setSplashBackground(splashBg);
                    }
                }

                @Override
                public void onAdSkipped(CachedAd ad) {
                    AppLogger.debug("dev_splash", "splash skip");
                    // Skipping goes through goNext, so it still waits if the user is in wallpaper
                    // settings.
                    goNext();
                }
            };

            AdLoadCallback<CachedAd> loadCallback = new AdLoadCallback<CachedAd>() {
                @Override
                public void onLoaded(CachedAd ad) {
                    // The timeout is removed first so it cannot route away while the ad is on
                    // screen. A load that arrives while the activity is not visible is kept and
                    // shown in onResume.
                    MainHandler.handler.removeCallbacks(routeRunnable);
                    pendingAd = ad;
                    if (isVisible) {
                        showPendingAd();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    MainHandler.handler.removeCallbacks(routeRunnable);
                    AppLogger.debug("dev_splash", "splash load failed");
                    // routePending is set first, so a failure while the activity is not visible is
                    // routed by the next onResume.
                    routePending = true;
                    if (isVisible) {
                        MainHandler.handler.removeCallbacks(routeRunnable);
                        // Keeps the splash up for at least 2000 ms from startTime. A failure 500
                        // ms in waits 1500 ms; a failure 3000 ms in gives a negative delay, which
                        // becomes 0.
                        long delay = 2000L - (SystemClock.elapsedRealtime() - startTime);
                        if (delay > 0L) {
                            goNextDelayed(delay);
                        } else {
                            goNextDelayed(0L);
                        }
                    }
                }
            };

            if (TextUtils.isEmpty("app_start_splash")) {
                throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
            }
            // The loader is configured field by field before MainHandler.load runs it. adLoader
            // keeps it so onDestroy and the native ad's close and click callbacks can reach it.
            AdBridgeLoader loader = new AdBridgeLoader(null);
            loader.loadCallback = loadCallback;
            loader.activity = this;
            loader.context = this;
            loader.position = "app_start_splash";
            loader.container = container;
            // No cache and no preload, so the ad is always fetched fresh into container.
            loader.useCache = false;
            loader.preload = false;
            loader.interactionCallback = interactionCallback;
            loader.expressWidth = -1.0F;
            loader.extraParams = null;
            loader.statisticKey = "splash_ad";
            loader.cacheTypes = priority;
            // isSplash and the "splash" cache type mark this as a launch-screen load, separate
            // from other ad positions.
            loader.isSplash = true;
            loader.renderListener = null;
            loader.tag = null;
            loader.extras = null;
            adLoader = loader;
            MainHandler.load(loader);
        } else {
            //开启倒计时
            MainHandler.handler.postDelayed(routeRunnable, 2000L);
        }
    }

    @Override
    public void onSplashShown() {

    }

    @Override
    public void preloadAd() {
        // Only main, default or official channels preload a splash ad, and they do so 1000 ms
        // after this call; every other channel just logs.
        if (!AppHolder.appInfo.isMainChannel() && !AppHolder.appInfo.isDefaultChannel() && !AppHolder.appInfo.isOfficialChannel()) {
            AppLogger.info("ad_cache", "not is ch000");
        } else {
            AppLogger.info("ad_cache", "preload splash");
            MainHandler.handler.postDelayed(PreloadTask.instance, 1000L);
        }
    }

    public final void navigateToMain() {
        // Every caller may reach this more than once, so the routed check stops a second
        // MainActivity start or finish.
        if (routed) {
            return;
        }
        // With finishWithoutRoute set, the splash simply closes without opening MainActivity.
        if (finishWithoutRoute) {
            finish();
            return;
        }
        // A failure to start MainActivity is logged, and the splash still finishes so it never
        // stays on screen.
        try {
            startActivity(getIntent().setClass(getApplicationContext(), MainActivity.class));
        } catch (Throwable e) {
            AppLogger.error("splash_page", e);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        hasBeenResumed = true;
        // Records the page-show time with SystemClock.elapsedRealtime, the same clock that the
        // failed-load delay uses with startTime.
        StatisticManager.getInstance().report(new GuideStatistBean("adshow_full", "app_start_splash", "", "TIME_PAGE_SHOW", SystemClock.elapsedRealtime()));

        isVisible = true;
        // A load that completed while the activity was hidden is shown now that it is visible.
        if (pendingAd != null) {
            showPendingAd();
        }
        // The user is back, so the wallpaper wait is cleared before any pending route is replayed.
        // Later goNext calls then route directly.
        waitingForSettings = false;
        if (routePending) {
            navigateToMain();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
        // If the splash is still the top activity when it stops and wallpaper setting is needed,
        // the user is taken to be in settings. Routing then waits for onResume.
        if (AppHolder.topActivity() instanceof SplashActivity) {
            if (WallpaperConfig.Holder.instance.needWallpaperSetting) {
                waitingForSettings = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader only when loadSplashAd created one.
        if (adLoader != null) {
            adLoader.onDestroy();
        }

        // AdConfigManager.isAdReady is queried again only when the screen was resumed and no
        // cached-ad flow began at initAfterPrivacy.
        if (hasBeenResumed && !adFlowStarted) {
            AdConfigManager.Holder.instance.isAdReady();
        }
    }

    public final void showPendingAd() {
        // Only NativeAd instances are shown here; any other type stays in pendingAd and is passed
        // over again on each onResume.
        CachedAd ad = pendingAd;
        if (ad == null) {
            return;
        }

        if (ad instanceof NativeAd) {
            NativeAd splashAd = (NativeAd) ad;
            splashAd.setInteractionListener(new NativeAdInteractionListener() {
                @Override
                public void onShown(NativeAd nativeAd, View view) {
                    AdViewRenderer.Holder.instance.bind(nativeAd, view, getWindow().getDecorView());
                    AdViewRenderer.Holder.instance.setSplashBackground(splashBg);
                }

                @Override
                public void onClosed(NativeAd nativeAd) {
                    // Closing hands the ad back to the loader, drops the reference and hides the
                    // loading image and text. Routing still depends on routePending, goNext or the
                    // timeout.
                    if (adLoader != null) {
                        adLoader.handleAdClosed(nativeAd);
                    }
                    pendingAd = null;
                    loadingImage.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onClicked(NativeAd nativeAd) {
                    if (adLoader != null) {
                        adLoader.handleAdClicked(nativeAd);
                    }
                    adClicked = true;
                }

                @Override
                public void onSkipped(NativeAd nativeAd) {
                    AppLogger.debug("dev_splash", "splash skip");
                    // Marks the route as due; goNext runs now only if visible, otherwise onResume
                    // routes.
                    routePending = true;
                    if (isVisible) {
                        goNext();
                    }
                }
            });
            // Cleared once shown, so a later onResume does not show the same ad again.
            pendingAd = null;
            splashAd.show(this, adContainer);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Overridden so the views are looked up right after the base class inflates the layout.
        // The bottom layout is always hidden here, and getBottomLayoutId returns 0.
        super.setContentView(layoutResID);
        findViewById(R.id.fl_splash_bottom_layout).setVisibility(View.GONE);
        findViewById(R.id.splash_bg).setBackgroundResource(R.drawable.splash_bg);
        splashBg = findViewById(R.id.splash_bg);
        Analytics.getInstance().reportEvent("splash_ad", "splash_page_show");
        loadingImage = findViewById(R.id.loading_image);
        loadingText = findViewById(R.id.loading_text);

        // Glide plays the loading animation as a GIF and ties the load to this activity's
        // lifecycle.
        Glide.with(this).asGif().load(R.drawable.splash_gif).into(loadingImage);

    }
}
