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
        final HomeFragment f = fragment;
        f.refreshLayout.setRefreshing(false);
        if (data == null || !data.loaded) {
            return;
        }
        CoinStore store = CoinStore.instance;
        if (store.items.isEmpty()) {
            store.refresh(false, true);
        }
        f.stepThresholds = new ArrayList<>(data.stepThresholds);
        f.rewardValues = new ArrayList<>(data.rewardValues);
        f.stepOffset = data.stepOffset;
        f.saveIntList(data.taken, "pref_step_taken");
        f.saveIntList(data.doubled, "pref_step_double");
        f.saveIntList(data.meals, "sp_health_meal_record");
        MakeMoneyItem initial = store.items.get("zq_chushijinbi");
        f.rewardTask = initial instanceof TaskItem && ((TaskItem) initial).isAvailable() ? (TaskItem) initial : null;

        f.progressView.setValues(data.stepThresholds);
        f.updateStepDisplay(StepProvider.getTodayStep(f.requireContext()));
        f.refreshActionButton();
        f.updateBalanceView();

        MoneyAnimationHelper.INSTANCE.showCoins(f.homeContainer, store.items.values(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskEventHandler handler = f.getTaskEventHandler();
                MakeMoneyItem item = CoinStore.instance.items.get(((TaskItem) v.getTag()).taskId);
                if (handler != null && item != null) {
                    handler.handleTaskClick(item);
                }
            }
        });

        f.homeBanner.setVisibility(data.banners.isEmpty() ? View.GONE : View.VISIBLE);
        if (f.homeBanner.getAdapter() == null) {
            f.homeBanner.addBannerLifecycleObserver(f.getViewLifecycleOwner());
            f.homeBanner.setAdapter(new HomeBannerAdapter(f.requireContext(), data.banners));
        } else {
            f.homeBanner.setDatas(data.banners);
        }

        List<List<TaskItem>> pages = new ArrayList<>();
        for (int i = 0; i < data.tools.size(); i += TOOLS_PER_PAGE) {
            pages.add(new ArrayList<>(data.tools.subList(i, Math.min(i + TOOLS_PER_PAGE, data.tools.size()))));
        }
        f.moneyToolsContainer.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
        if (f.moneyToolsBanner.getAdapter() == null) {
            f.moneyToolsBanner.isAutoLoop(false);
            f.moneyToolsBanner.setAdapter(new HomeToolAdapter(f.getTaskEventHandler(), pages));
        } else {
            f.moneyToolsBanner.setDatas(pages);
        }
    }
}
