/*
 * Runs the launch sequence and leaves each step's content to abstract hooks. onCreate lets a
 * running main screen end it, then shows the privacy dialog if consent is required and not yet
 * stored; onPrivacyAgreed stores consent and goes on. afterPrivacy runs the consent-gated inits
 * and requests any missing permissions; the splash starts at once or from the permission result,
 * whatever the answer. startSplash loads an ad when the network is up, and routing is posted
 * through routeRunnable, which finish cancels.
 */
package com.talrobex.function.splash;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.health.jbym2oju2gh.R;

import java.util.ArrayList;
import java.util.List;

import app.core.framework.storage.SharedPrefHelper;
import core.kit.ToastUtils;
import lib.app.function.privacy.PrivacyDialogConfig;
import lib.core.framework.thread.MainHandler;

/**
 * The launch flow: the privacy dialog until the user agrees once, the inits that need that
 * agreement, the permission request, then the splash ad (or a short wait without one) before the
 * subclass routes on. A finished splash never routes again.
 */
public abstract class BaseSplashActivity extends FragmentActivity {
    public static final int PERMISSION_REQUEST_CODE = 1001;

    public boolean finishWithoutRoute;
    public boolean adClicked;
    public boolean routed;
    public long startTime;
    public SplashRootLayout rootLayout;
    public ViewGroup adContainer;
    /**
     * One shared Runnable, so goNextDelayed and finish can remove a pending route by identity.
     */
    public final Runnable routeRunnable = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    public abstract boolean finishIfMainRunning();

    public abstract boolean isPrivacyEnabled();

    public abstract void configPrivacyDialog(PrivacyDialogConfig.Builder builder);

    public abstract String[] getRequestPermissions();

    public abstract void onPrivacyShown();

    public abstract void checkWallpaper();

    public abstract void initPush();

    public abstract int getBottomLayoutId();

    public abstract void initAfterPrivacy();

    public abstract void goNext();

    public abstract void openMainDirectly();

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied(int retryTimes, int reqCode);

    public abstract void startWithoutAd();

    public abstract boolean needGuide();

    public abstract void loadSplashAd(ViewGroup adContainer);

    public abstract void onSplashShown();

    public abstract void preloadAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishWithoutRoute = getIntent().getBooleanExtra("finish_without_route", false);
        // When this returns true the rest of onCreate is skipped, so no layout, privacy or ad step
        // runs and startTime stays 0.
        if (finishIfMainRunning()) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_splash);
        rootLayout = findViewById(R.id.splash_root);
        adContainer = findViewById(R.id.splash_ad_container);
        // A bottom layout id of 0 means none; any other id is inflated into the bottom frame.
        if (getBottomLayoutId() != 0) {
            getLayoutInflater().inflate(getBottomLayoutId(), findViewById(R.id.fl_splash_bottom_layout), true);
        }
        // The dialog shows only when privacy is enabled and no consent is stored; the flow then
        // waits for the agreement before afterPrivacy.
        if (isPrivacyEnabled() && !SharedPrefHelper.getBoolean("sp_privacy_agreed", false)) {
            PrivacyDialogConfig.Builder builder = new PrivacyDialogConfig.Builder();
            configPrivacyDialog(builder);
            new PrivacyDialog(this, builder).show();
            onPrivacyShown();
        } else {
            afterPrivacy();
        }
    }

    /** The user agreed to the privacy terms: the flow goes on, and they are not asked again. */
    public void onPrivacyAgreed() {
        SharedPrefHelper.putBoolean("sp_privacy_agreed", true, null);
        afterPrivacy();
    }

    public void afterPrivacy() {
        initAfterPrivacy();
        initPush();
        checkWallpaper();
        List<String> missing = new ArrayList<>();
        for (String permission : getRequestPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, or none are asked for, the splash starts
        // without a request.
        if (missing.isEmpty()) {
            startSplash();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, leaves granted true.
        boolean granted = true;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted();
        } else {
            onPermissionDenied(0, requestCode);
        }
        // The app runs with what was granted.
        startSplash();
    }

    public void startSplash() {
        preloadAd();
        onSplashShown();
        // With no network the ad is skipped and startWithoutAd takes over.
        if (ToastUtils.isNetworkAvailable()) {
            loadSplashAd(adContainer);
        } else {
            startWithoutAd();
        }
    }

    public void goNextDelayed(long delay) {
        // Removing first keeps one pending route: calls with 1000 and then 500 ms route once,
        // after 500 ms.
        MainHandler.handler.removeCallbacks(routeRunnable);
        MainHandler.handler.postDelayed(routeRunnable, delay);
    }

    @Override
    public void finish() {
        // Once finished, the splash routes no more.
        routed = true;
        MainHandler.handler.removeCallbacks(routeRunnable);
        super.finish();
    }
}
