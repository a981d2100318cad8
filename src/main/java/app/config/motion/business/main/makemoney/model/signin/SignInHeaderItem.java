package app.config.motion.business.main.makemoney.model.signin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import makemoney.taskflow.CoinStore;

/**
 * The daily sign-in state: the reward of each day of the 30-day list, the days signed so far, and
 * today's sign-in and its double.
 */
public class SignInHeaderItem extends MakeMoneyItem {
    public List<Integer> rewards = new ArrayList<>();
    public int signedDays;
    public boolean signedToday;
    public boolean doubleReceived;
    public boolean canDouble;
    /** the last day of the reward list was signed */
    public boolean cycleCompleted;
    public boolean hidden;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        rewards.clear();
        JSONArray array = json.optJSONArray("rewards");
        for (int i = 0; array != null && i < array.length(); i++) {
            rewards.add(array.optInt(i));
        }
        signedDays = json.optInt("signed_days");
        signedToday = json.optBoolean("signed_today");
        doubleReceived = json.optBoolean("double_received");
        canDouble = json.optBoolean("can_double");
        cycleCompleted = json.optBoolean("cycle_completed");
        hidden = json.optBoolean("hidden");
    }

    /** the day at index gives the biggest reward of the list */
    public boolean isMaxReward(int index) {
        if (index < 0 || index >= rewards.size()) {
            return false;
        }
        int max = 0;
        for (int reward : rewards) {
            max = Math.max(max, reward);
        }
        return rewards.get(index) == max;
    }

    public boolean isSignInHidden() {
        return hidden;
    }

    public boolean isCheckedIn() {
        return signedToday;
    }

    /** Today's sign-in can still be doubled. */
    public static boolean canDoubleSignIn() {
        SignInHeaderItem header = CoinStore.instance.getSignInHeader();
        return header != null && header.canDouble && header.signedToday && !header.doubleReceived;
    }

    /** Marks today signed in the store's header, ahead of the next refresh. */
    public static void markSignedIn() {
        SignInHeaderItem header = CoinStore.instance.getSignInHeader();
        if (header != null && !header.signedToday) {
            header.signedToday = true;
            header.signedDays++;
        }
    }

    public static void onSignedIn() {
        markSignedIn();
    }
}
