/*
 * Hosts four tab pages in a ViewPager and wires task handling to the shared CoinStore. Creation
 * installs a TaskEventHandler as a lifecycle observer and as the target of a TaskActionDispatcher
 * on the store; destruction unhooks it only if the store still points to this handler. Tab changes
 * come from swipes, tab-view clicks and the "tab" intent extra, read at creation and in
 * onNewIntent. Each reaches viewPager.setCurrentItem, whose page listener updates the selected tab
 * views and counts the switch toward the tab-switch ad. tabAdShowing is set when that ad starts
 * and cleared on the next onResume.
 */
package com.talrobex.motion.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.motion.business.main.guide.MainGuideManager;
import com.talrobex.motion.business.main.m.TabSwitchAdManager;
import com.talrobex.motion.business.main.m.makemoney.CoinVideoActivity;
import com.talrobex.motion.business.main.home.HomeFragment;
import com.talrobex.motion.business.main.m.makemoney.MakeMoneyFragment;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;
import com.talrobex.motion.business.main.settings.SettingsFragment;
import com.talrobex.motion.business.main.video.VideoFragment;

import env.app.global.holder.AppHolder;
import makemoney.taskflow.CoinStore;
import makemoney.taskflow.TaskActionDispatcher;

/**
 * The main screen: the tabs home (0), make money (1), video (2) and me (3) in a ViewPager. It owns
 * the TaskEventHandler, which hears the task claims, the lifecycle and the activity results.
 */
public class MainActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Read by showTab; a missing value or one outside 0..3 leaves the current page unchanged.
     */
    public static final String EXTRA_TAB = "tab";
    /**
     * The position of each id is its page index, and the array length is the page count the
     * adapter reports.
     */
    public static final int[] TAB_IDS = {R.id.main_tab_0, R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3};

    /** true while a main screen exists */
    public static boolean isRouteActive;

    public TaskEventHandler taskEventHandler;
    public ViewPager viewPager;
    /** a tab-switch ad was opened and the screen has not come back yet */
    public boolean tabAdShowing;

    /** Opens the main screen on the tab; an open main screen switches to it. */
    public static Intent createIntent(int tab) {
        // With CLEAR_TOP and SINGLE_TOP, any screens stacked above a running main screen are
        // closed, and that instance gets the intent through onNewIntent instead of being created
        // again.
        return new Intent(AppHolder.context, MainActivity.class).putExtra(EXTRA_TAB, tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static Intent createTabIntent(int tab) {
        return createIntent(tab);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        isRouteActive = true;
        // The handler is created and registered before the dispatcher hands it to the store, so
        // claims routed to it find a live observer.
        taskEventHandler = new TaskEventHandler(this);
        getLifecycle().addObserver(taskEventHandler);
        CoinStore.instance.taskActionListener = new TaskActionDispatcher(CoinStore.instance, taskEventHandler);

        viewPager = findViewById(R.id.main_view_pager);
        // All four pages stay alive, so switching tabs keeps their state.
        viewPager.setOffscreenPageLimit(3);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, so the
        // onResume refreshes in the make-money and me pages run when their tab becomes current.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new MakeMoneyFragment();
                    case 2:
                        return new VideoFragment();
                    // Covers position 3, the me tab; getCount keeps positions within 0..3.
                    default:
                        return new SettingsFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_IDS.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                onTabSwitched();
            }
        });
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Highlights tab 0 directly because the pager already shows page 0, and a
        // setCurrentItem(0) would not fire onPageSelected; a "tab" extra of 1 to 3 then switches
        // pages, and that switch counts toward the tab-switch ad.
        selectTab(0);
        showTab(getIntent());
        CoinStore.instance.refresh(false, true);
        getLifecycle().addObserver(TabSwitchAdManager.InstanceHolder.INSTANCE);
        MainGuideManager guide = MainGuideManager.InstanceHolder.instance;
        guide.activity = this;
        guide.mainPopEnabled = true;
        getLifecycle().addObserver(guide);
    }

    /** Every third tab switch, at most once a minute, shows a full-screen ad while in front. */
    public void onTabSwitched() {
        // The counter and timestamp advance on every switch, even while not resumed. Example: the
        // 3rd switch at 100000 ms with lastShownTime 50000 is only 50000 ms after the last show,
        // so no ad plays; the next chance is the 6th switch.
        TabSwitchAdManager ads = TabSwitchAdManager.InstanceHolder.INSTANCE;
        long now = System.currentTimeMillis();
        ads.switchCount++;
        ads.lastSwitchMillis = now;
        if (ads.resumed && ads.switchCount % 3 == 0 && now - ads.lastShownTime >= 60000L
                && AdBridgeLoader.isAdReady("tab_switch_v")) {
            ads.lastShownTime = now;
            tabAdShowing = true;
            startActivity(CoinVideoActivity.createIntent("tab_switch_v", new AdStatisticsImpl("tab_switch")));
        }
    }

    public boolean isTabAdShowing() {
        return tabAdShowing;
    }

    @Override
    protected void onResume() {
        // Any return to this screen, including from the ad page, ends the showing state.
        tabAdShowing = false;
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest tab request.
        setIntent(intent);
        showTab(intent);
    }

    public void showTab(Intent intent) {
        // A null intent or a missing extra gives -1, which the range check rejects.
        int tab = intent == null ? -1 : intent.getIntExtra(EXTRA_TAB, -1);
        if (tab >= 0 && tab < TAB_IDS.length) {
            // false switches pages without the smooth-scroll animation.
            viewPager.setCurrentItem(tab, false);
        }
    }

    public void selectTab(int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view's id to its page index; a view with any other id changes nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the handler after the base class has seen them.
        taskEventHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRouteActive = false;
        // The store outlives this screen; its claims must not reach a handler of a closed one.
        CoinStore store = CoinStore.instance;
        // A main screen created later may already have installed its own dispatcher on the shared
        // store; that one is left in place.
        if (store.taskActionListener instanceof TaskActionDispatcher
                && ((TaskActionDispatcher) store.taskActionListener).handler == taskEventHandler) {
            store.taskActionListener = null;
        }
    }
}
