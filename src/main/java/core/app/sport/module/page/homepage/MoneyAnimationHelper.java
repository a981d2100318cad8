/*
 * Rebuilds the home tab's floating coins from a task list. showCoins first calls clearCoins, so
 * each rebuild starts empty. It then inflates a view for each matching task, places it by the last
 * digit of its id and records it in the view and task maps. It starts one bobbing animator per
 * group and, when some task is counting down, schedules a reload for the shortest countdown.
 * clearCoins undoes all of this: it cancels both animators and the pending reload, removes the
 * views and empties the four maps. These touch views, so both run on the main thread.
 */
package core.app.sport.module.page.homepage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.home.TranslationCoinY;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import lib.core.framework.thread.MainHandler;
import makemoney.taskflow.CoinStore;
import util.DisplayUtils;

/**
 * The floating coins of the home tab, one per "home_coin_0N" task not done today: a coin that can
 * be claimed (coinViews), or a bubble counting down to the next one (waitViews). Each view's tag
 * is its task. Both groups bob up and down; when the first countdown ends, the tasks are loaded
 * again (pendingRunnable).
 */
public class MoneyAnimationHelper {
    /**
     * The shared instance; the maps, animators and pending reload below live here across rebuilds.
     */
    public static final MoneyAnimationHelper INSTANCE = new MoneyAnimationHelper();
    /** where the four coins float in the home container, as horizontal and vertical bias */
    public static final float[][] PLACES = {{0.06f, 0.08f}, {0.94f, 0.08f}, {0.02f, 0.22f}, {0.98f, 0.22f}};

    /**
     * Bobs the claimable coins; null when there are none.
     */
    public ValueAnimator mainAnimator;
    /**
     * Bobs the countdown bubbles with a 500 ms lag; null when there are none.
     */
    public ValueAnimator extraAnimator;
    public Runnable pendingRunnable;
    /**
     * Keyed by task id; the linked maps keep the order of the task list.
     */
    public final Map<String, View> coinViews = new LinkedHashMap<>();
    public final Map<String, View> waitViews = new LinkedHashMap<>();
    public final Map<String, TaskItem> coinTasks = new LinkedHashMap<>();
    public final Map<String, TaskItem> waitTasks = new LinkedHashMap<>();

    /**
     * The click listener is shared by every view, so it tells them apart by the task set as the
     * view's tag.
     */
    public void showCoins(ConstraintLayout container, Collection<MakeMoneyItem> items, View.OnClickListener click) {
        clearCoins(container);
        // Stays 0 until a waiting task is seen; every waiting task has a countdown above 0, so 0
        // can mean none.
        int nextCountdown = 0;
        for (MakeMoneyItem item : items) {
            if (!(item instanceof TaskItem) || item.taskId == null || !item.taskId.startsWith("home_coin_0")
                    || ((TaskItem) item).isDone()) {
                continue;
            }
            TaskItem task = (TaskItem) item;
            // The last digit picks the place: "home_coin_03" gives '3' - '1' = 2, so PLACES[2].
            // The mask keeps any digit in 0..3, so '5' gives 4 & 3 = 0.
            int place = (task.taskId.charAt(task.taskId.length() - 1) - '1') & 3;
            boolean waiting = task.countdown > 0;
            View view = LayoutInflater.from(container.getContext()).inflate(
                    waiting ? R.layout.item_home_coin_wait : R.layout.item_home_coin, container, false);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Constraining both sides to the parent is what lets the horizontal and vertical bias
            // place the view.
            params.startToStart = params.endToEnd = params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.horizontalBias = PLACES[place][0];
            params.verticalBias = PLACES[place][1];
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            view.setTag(task);
            view.setOnClickListener(click);
            if (waiting) {
                ((TextView) view.findViewById(com.dhcw.sdk.R.id.text)).setText(task.reward);
                waitViews.put(task.taskId, view);
                waitTasks.put(task.taskId, task);
                // Keeps the shortest countdown: waits of 30 and 12 seconds give 12.
                nextCountdown = nextCountdown == 0 ? task.countdown : Math.min(nextCountdown, task.countdown);
            } else {
                ((TextView) view.findViewById(R.id.gold_reward_text)).setText(task.reward);
                coinViews.put(task.taskId, view);
                coinTasks.put(task.taskId, task);
            }
            container.addView(view, params);
        }
        // The claimable coins start at once; the bubbles start half a second later, so the two
        // groups bob out of step.
        mainAnimator = bob(coinViews.values(), container, 0);
        extraAnimator = bob(waitViews.values(), container, 500);
        if (nextCountdown > 0) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    CoinStore.instance.refresh(true, true);
                }
            };
            // The countdown is in seconds: 12 schedules the reload after 12000 ms.
            MainHandler.handler.postDelayed(pendingRunnable, nextCountdown * 1000L);
        }
    }

    /**
     * Called before each rebuild. Without it, old views would stay in the container, old animators
     * would keep running and an earlier reload would still fire.
     */
    public void clearCoins(ConstraintLayout container) {
        for (ValueAnimator animator : new ValueAnimator[]{mainAnimator, extraAnimator}) {
            if (animator != null) {
                animator.cancel();
            }
        }
        MainHandler.handler.removeCallbacks(pendingRunnable);
        for (View view : coinViews.values()) {
            container.removeView(view);
        }
        for (View view : waitViews.values()) {
            container.removeView(view);
        }
        coinViews.clear();
        waitViews.clear();
        coinTasks.clear();
        waitTasks.clear();
    }

    /** Moves the views up and down together, forever. */
    public static ValueAnimator bob(Collection<View> views, ConstraintLayout container, long delay) {
        if (views.isEmpty()) {
            return null;
        }
        // Negative, so the views rise by 8 dp and fall back during each two-second cycle.
        float lift = -DisplayUtils.dp2px(container.getContext(), 8);
        // One animator drives every view of the group through the wrapper's translationY, so they
        // all move together.
        ObjectAnimator animator = ObjectAnimator.ofFloat(new TranslationCoinY(new ArrayList<>(views)),
                "translationY", 0f, lift, 0f);
        animator.setDuration(2000);
        // The delay applies to the first start only, so the lag between the groups stays fixed.
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
