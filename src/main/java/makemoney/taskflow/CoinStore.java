/*
 * Keeps one app-wide copy of the user's coins, balance, task rows, sign-in header and wallet,
 * filled from the backend's taskList reply. refresh sends that request through StatReporter, and
 * its reply runs parse, which rebuilds items, the tab's row list and the wallet and publishes them
 * through the LiveData fields. Reward replies pass through requestTask and applyReward, which
 * update coins and balance and republish them. A CountdownTimer ticks the task countdowns down
 * while any is above zero.
 */
package makemoney.taskflow;

import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import com.health.jbym2oju2gh.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config.motion.business.main.makemoney.model.signin.SignInHeaderItem;
import app.core.motion.business.main.tab.makemoney.model.SubTitleItem;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import core.app.sport.module.page.earn.task.model.TaskState;
import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import framework.net.BaseRequest;
import lib.app.motion.business.money.task.data.model.GoldInfo;
import lib.core.feature.domain.earn.money.withdraw.model.WalletState;
import lib.core.feature.domain.earn.money.withdraw.model.WithdrawOptionList;
import lib.core.framework.net.request.StatReporter;
import makemoney.model.BalanceInfo;
import makemoney.model.CoinSummary;
import user.api.ServerConfig;
import user.data.UserManager;
import user.data.UserRefreshRequest;

/**
 * The user's coins, cash balance, tasks, sign-in and wallet, as the backend last sent them, with
 * the LiveData the screens watch. INSTANCE and instance are the same store; items and tasks the
 * same map.
 */
public class CoinStore {
    public static final CoinStore INSTANCE = new CoinStore();
    public static final CoinStore instance = INSTANCE;

    /** every task the backend sent, by id */
    public final Map<String, MakeMoneyItem> items = new LinkedHashMap<>();
    /**
     * An alias of items, not a copy: changes made through either name show in both.
     */
    public final Map<String, MakeMoneyItem> tasks = items;
    /** the rows of the make-money tab, in order */
    public final MutableLiveData<List<MakeMoneyItem>> listLiveData = new MutableLiveData<>();
    public final CountdownTimer countdownTimer = new CountdownTimer();
    public final MutableLiveData<TaskState> taskState = new MutableLiveData<>();
    public final MutableLiveData<CoinSummary> coinLiveData = new MutableLiveData<>();
    public final MutableLiveData<GoldInfo> goldLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> stepsLiveData = new MutableLiveData<>();
    public final MutableLiveData<WalletState> walletState = new MutableLiveData<>();
    /**
     * Default step thresholds, replaced by the reply's step_scale only when it has at least two
     * values.
     */
    public List<Integer> stepScale = Arrays.asList(0, 1000, 2000, 3000, 4000, 5000, 6000);
    public SignInHeaderItem signInHeader;
    /** hears how each requestTask ended; the main screen sets it */
    public TaskAction.TaskActionListener taskActionListener;
    public int coins;
    public double balance;
    /**
     * True while a taskList request is in flight; a refresh meanwhile sets reloadPending instead
     * of sending again.
     */
    public boolean loading;
    public boolean reloadPending;
    /**
     * elapsedRealtime of the last good reply, -1 before any, so the first refresh is never skipped
     * by the 30 s rule.
     */
    public long loadedAt = -1;

    /** Counts the task countdowns down while any runs. */
    public final CountdownTimer.TimerCondition countdownRunning = new CountdownTimer.TimerCondition() {
        @Override
        public boolean isActive() {
            // Always active; the ticker removes this condition from the timer once no countdown is
            // left.
            return true;
        }
    };
    public final CountdownTimer.TickListener countdownTicker = new CountdownTimer.TickListener() {
        @Override
        public void onTick() {
            boolean running = false;
            for (MakeMoneyItem item : items.values()) {
                if (item instanceof TaskItem && ((TaskItem) item).countdown > 0) {
                    // Decrements each positive countdown; running stays true if any task is still
                    // above zero after this tick. Example: countdowns 2 and 1 become 1 and 0, so
                    // running is true; on the next tick 1 becomes 0 and running is false.
                    running = --((TaskItem) item).countdown > 0 || running;
                }
            }
            if (!running) {
                // parse registers the condition again when a later reply has a countdown.
                countdownTimer.conditions.remove(countdownRunning);
            }
        }
    };

    public interface Callbacks {
    }

    /** The handler that asks for a task's reward. */
    public interface Callback extends Callbacks {
    }

    /**
     * Loads coins, tasks and wallet from the backend, unless they are under 30 s old and force is
     * false. With no account yet, the visitor account is made first, which then loads them.
     */
    public void refresh(boolean force, final boolean notify) {
        // Without a uid there is nothing to load; only a UserRefreshRequest is sent.
        if (!UserManager.getInstance().hasUid()) {
            StatReporter.send(null, ServerConfig.apiUrl, new UserRefreshRequest());
            return;
        }
        if (loading) {
            reloadPending = true;
            return;
        }
        // Example: loaded at 100000 ms and called unforced at 125000 ms, 25000 < 30000, so nothing
        // is sent.
        if (!force && loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt < 30000L) {
            return;
        }
        loading = true;
        StatReporter.send(null, ServerConfig.apiUrl, new BaseRequest() {
            @Override
            public String getEndpoint() {
                return "taskList";
            }

            @Override
            public boolean onResponse(boolean success, JSONObject json) {
                loading = false;
                // A failed or error reply leaves loadedAt and the stored state unchanged.
                JSONObject data = data(success, json);
                if (data != null) {
                    loadedAt = SystemClock.elapsedRealtime();
                    parse(data, notify);
                }
                // A refresh asked for during this request runs now, forced and notifying, whatever
                // the first call's flags were.
                if (reloadPending) {
                    reloadPending = false;
                    refresh(true, true);
                }
                return true;
            }
        });
    }

    public void reload() {
        refresh(true, true);
    }

    /**
     * walletState is set whenever the reply has a wallet, but listLiveData and the coin LiveData
     * only when notify is true.
     */
    public void parse(JSONObject data, boolean notify) {
        coins = data.optInt("lubi");
        balance = data.optDouble("qianbao", 0);
        JSONArray scale = data.optJSONArray("step_scale");
        if (scale != null && scale.length() > 1) {
            List<Integer> values = new ArrayList<>();
            for (int i = 0; i < scale.length(); i++) {
                values.add(scale.optInt(i));
            }
            stepScale = values;
        }
        // Cleared first, so tasks missing from this reply are no longer found by findTask.
        items.clear();
        List<MakeMoneyItem> list = new ArrayList<>();
        JSONObject header = data.optJSONObject("sign_in");
        if (header != null) {
            signInHeader = new SignInHeaderItem();
            signInHeader.parse(header);
            items.put(signInHeader.taskId, signInHeader);
            list.add(signInHeader);
        }
        JSONArray array = data.optJSONArray("tasks");
        boolean countdown = false;
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            MakeMoneyItem item;
            // item_type 2 is a section heading titled new-user or daily by its section; any other
            // type is parsed as a TaskItem.
            if (json.optInt("item_type") == 2) {
                SubTitleItem subTitle = new SubTitleItem();
                subTitle.parse(json);
                subTitle.titleRes = "new_user".equals(json.optString("section"))
                        ? R.string.mm_section_new_user : R.string.mm_section_daily;
                subTitle.maxGold = json.optInt("max_gold");
                item = subTitle;
            } else {
                TaskItem task = new TaskItem();
                task.parse(json);
                countdown |= task.countdown > 0;
                item = task;
            }
            items.put(item.taskId, item);
            // Every item goes into items, but those with itemType 0 stay out of the visible row
            // list.
            if (item.itemType != 0) {
                list.add(item);
            }
        }
        JSONObject wallet = data.optJSONObject("wallet");
        if (wallet != null) {
            WalletState state = new WalletState();
            state.optionList = new WithdrawOptionList();
            JSONArray amounts = wallet.optJSONArray("amounts");
            // A missing amounts array gives an empty option list rather than null.
            state.optionList.amounts = new String[amounts == null ? 0 : amounts.length()];
            for (int i = 0; i < state.optionList.amounts.length; i++) {
                state.optionList.amounts[i] = amounts.optString(i);
            }
            state.optionList.oneTimeAmount = wallet.optString("one_time_amount");
            state.cooldownEndTime = wallet.optLong("cooldown_end_time");
            state.authorized = wallet.optBoolean("authorized");
            set(walletState, state);
        }
        if (countdown) {
            // The ticker is added once only, so repeated replies with countdowns do not attach it
            // twice.
            if (!countdownTimer.tickListeners.contains(countdownTicker)) {
                countdownTimer.tickListeners.add(countdownTicker);
            }
            countdownTimer.register(countdownRunning);
        }
        if (notify) {
            set(listLiveData, list);
            publishCoins();
        }
    }

    /**
     * Claims the task's reward from the backend. The reply goes to taskActionListener: the coins
     * given, or the backend's message and errno.
     */
    public void requestTask(final String taskId, Callback callback) {
        StatReporter.send(null, ServerConfig.apiUrl, new TaskRequest(taskId, 0) {
            @Override
            public boolean onResponse(boolean success, JSONObject json) {
                // super.onResponse decides whether the reward was given; the listener is read once
                // into a local so it cannot change between the null check and the call.
                boolean given = super.onResponse(success, json);
                TaskAction.TaskActionListener listener = taskActionListener;
                if (listener != null) {
                    if (given) {
                        listener.onTaskClicked(coins, taskId);
                    } else {
                        listener.onTaskEvent(message, errno, taskId);
                    }
                }
                return given;
            }
        });
    }

    public MakeMoneyItem findTask(String taskId) {
        return items.get(taskId);
    }

    /**
     * Takes the coins ("lubi") and balance ("qianbao") of a reward reply, marks the task as the
     * one being rewarded, and returns the coins it gave.
     */
    public int applyReward(JSONObject data, String taskId) {
        // The balance changes only when the reply carries qianbao.
        if (data.has("qianbao")) {
            balance = data.optDouble("qianbao", balance);
        }
        set(taskState, new TaskState(taskId));
        // A reply without lubi gives -1, so addCoins returns 0 and leaves the coin count alone;
        // e.g. lubi 500 and lubi_change_amount 20 set coins to 500 and return 20.
        return addCoins(data.optInt("lubi", -1), data.optInt("lubi_change_amount", -1), taskId);
    }

    /** Takes the new coin total, when there is one, and returns the coins added. */
    public int addCoins(int lubi, int added, String source) {
        if (lubi < 0) {
            return 0;
        }
        updateLubi(lubi, source);
        return added;
    }

    public void updateLubi(int lubi, String source) {
        coins = lubi;
        publishCoins();
    }

    public void setBalance(double balance) {
        this.balance = balance;
        publishCoins();
    }

    public double getBalance() {
        return balance;
    }

    public int getCoinCount() {
        return coins;
    }

    public SignInHeaderItem getSignInHeader() {
        return signInHeader;
    }

    public SignInHeaderItem getSignInConfig() {
        return getSignInHeader();
    }

    /**
     * Both LiveData get new objects built from the same coins, so their observers see matching
     * numbers.
     */
    public void publishCoins() {
        set(coinLiveData, new CoinSummary(new BalanceInfo(coins, balance)));
        set(goldLiveData, new GoldInfo(coins));
    }

    public static <T> void set(MutableLiveData<T> liveData, T value) {
        // setValue needs the main thread; from any other thread postValue queues the value, and of
        // several quick posts observers may see only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
