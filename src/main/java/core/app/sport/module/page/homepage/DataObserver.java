/*
 * Applies each HomeData to HomeFragment. It stops the refresh spinner, ignores null or unloaded
 * data, and copies the step thresholds, reward values and offset into the fragment. It saves the
 * taken, doubled and meal records to preferences, picks the initial-coins task, and redraws the
 * gauge, steps, claim button and balance. It then rebuilds the floating coins, whose taps go to
 * the task handler, and fills the banner and tool pager. Adapters are created on the first load
 * and only given new data afterwards.
 */
package core.app.sport.module.page.homepage;

import android.view.View;

import androidx.lifecycle.Observer;

import com.app.sport.business.main.home.model.HomeData;
import com.talrobex.motion.business.main.home.HomeBannerAdapter;
import com.talrobex.motion.business.main.home.HomeFragment;
import com.talrobex.motion.business.main.home.HomeToolAdapter;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;
import com.today.step.lib.StepProvider;

import java.util.ArrayList;
import java.util.List;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import makemoney.taskflow.CoinStore;

/**
 * Draws the home data: the step tiers on the gauge and the claim button, today's records of the
 * tiers and meals as the server has them, the floating coins, the banner, the tool grid and the
 * balance. Each home data ends the pull-to-refresh.
 */
public class DataObserver implements Observer<HomeData> {
    public static final int TOOLS_PER_PAGE = 8;
    public final HomeFragment fragment;

    public DataObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(HomeData data) {
        // Done before the null check, so a failed or unloaded result also ends the spinner.
        fragment.refreshLayout.setRefreshing(false);
        if (data == null || !data.loaded) {
            return;
        }
        CoinStore store = CoinStore.instance;
        // An empty store only asks for a refresh here; the rest of this pass uses whatever items
        // the store holds right now.
        if (store.items.isEmpty()) {
            store.refresh(false, true);
        }
        // Copied, so the fragment's lists are not the same objects as the data's.
        fragment.stepThresholds = new ArrayList<>(data.stepThresholds);
        fragment.rewardValues = new ArrayList<>(data.rewardValues);
        fragment.stepOffset = data.stepOffset;
        // The server's records replace the saved ones, overwriting any tiers that claimTiers
        // marked locally.
        fragment.saveIntList(data.taken, "pref_step_taken");
        fragment.saveIntList(data.doubled, "pref_step_double");
        fragment.saveIntList(data.meals, "sp_health_meal_record");
        MakeMoneyItem initial = store.items.get("zq_chushijinbi");
        // Set only for a TaskItem that is available; otherwise null, and a type 0 tap on the claim
        // button does nothing.
        fragment.rewardTask = initial instanceof TaskItem && ((TaskItem) initial).isAvailable() ? (TaskItem) initial : null;

        fragment.progressView.setValues(data.stepThresholds);
        fragment.updateStepDisplay(StepProvider.getTodayStep(fragment.requireContext()));
        // Comes after the thresholds and rewardTask are set, so the button is drawn from the new
        // values.
        fragment.refreshActionButton();
        fragment.updateBalanceView();

        MoneyAnimationHelper.INSTANCE.showCoins(fragment.homeContainer, store.items.values(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskEventHandler handler = fragment.getTaskEventHandler();
                // The tag must be a TaskItem; the item is looked up again by id when tapped, so a
                // task that has left the store since is ignored.
                MakeMoneyItem item = CoinStore.instance.items.get(((TaskItem) v.getTag()).taskId);
                if (handler != null && item != null) {
                    handler.handleTaskClick(item);
                }
            }
        });

        fragment.homeBanner.setVisibility(data.banners.isEmpty() ? View.GONE : View.VISIBLE);
        // A null adapter marks the first load; the lifecycle observer is registered only then, and
        // later loads just swap the data.
        if (fragment.homeBanner.getAdapter() == null) {
            fragment.homeBanner.addBannerLifecycleObserver(fragment.getViewLifecycleOwner());
            fragment.homeBanner.setAdapter(new HomeBannerAdapter(fragment.requireContext(), data.banners));
        } else {
            fragment.homeBanner.setDatas(data.banners);
        }

        List<List<TaskItem>> pages = new ArrayList<>();
        // Splits the tools into pages of eight: 19 tools give pages 0 to 7, 8 to 15 and 16 to 18.
        // No tools give no page, and the container is hidden.
        for (int i = 0; i < data.tools.size(); i += TOOLS_PER_PAGE) {
            pages.add(new ArrayList<>(data.tools.subList(i, Math.min(i + TOOLS_PER_PAGE, data.tools.size()))));
        }
        fragment.moneyToolsContainer.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
        if (fragment.moneyToolsBanner.getAdapter() == null) {
            fragment.moneyToolsBanner.isAutoLoop(false);
            // The handler is captured when the adapter is created, and later loads keep that one.
            fragment.moneyToolsBanner.setAdapter(new HomeToolAdapter(fragment.getTaskEventHandler(), pages));
        } else {
            fragment.moneyToolsBanner.setDatas(pages);
        }
    }
}
