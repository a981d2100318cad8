package app.core.motion.business.main.tab.makemoney.model;

import org.json.JSONObject;

import core.lib.business.module.main.money.task.item.MakeMoneyItem;

/**
 * A coin task. status is 0 while its condition is not met, 1 when its reward can be claimed, 2
 * once it is done for now; countdown is the seconds until it can be claimed or watched again.
 */
public class TaskItem extends MakeMoneyItem {
    public String desc;
    public String iconUrl;
    public String reward;
    public String buttonText;
    public String url;
    public int status;
    public int doneTimes;
    public int totalTimes;
    public int countdown;
    public int extraGold;
    public boolean highlighted;
    public boolean doubleEnabled;
    public boolean video;
    public boolean newUserGuide;
    public boolean hasNext;
    public JSONObject extra;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        desc = json.optString("desc");
        iconUrl = json.optString("icon");
        reward = json.optString("reward");
        buttonText = json.optString("button");
        url = json.optString("url");
        status = json.optInt("status");
        doneTimes = json.optInt("done_times");
        totalTimes = json.optInt("total_times", 1);
        countdown = json.optInt("countdown");
        extraGold = json.optInt("extra_gold");
        highlighted = json.optBoolean("highlighted");
        doubleEnabled = json.optBoolean("can_double");
        video = json.optBoolean("video");
        newUserGuide = json.optBoolean("new_user_guide");
        hasNext = json.optBoolean("has_next");
        extra = json.optJSONObject("extra");
    }

    public boolean isCompleted() {
        return status == 2;
    }

    public boolean isDone() {
        return isCompleted();
    }

    /** Its reward can be claimed now. */
    public boolean isAvailable() {
        return status == 1 && countdown <= 0;
    }

    /** Whether the task is used up: its result is true once nothing is left to claim. */
    public boolean tryConsume() {
        return isDone();
    }

    public boolean canDouble() {
        return doubleEnabled;
    }

    /** The task is claimed through a reward video. */
    public boolean isVideoAvailable() {
        return video && isAvailable();
    }

    public boolean hasNextTask() {
        return hasNext;
    }

    public boolean isNewUserGuide() {
        return newUserGuide;
    }

    public String getExtra(String key) {
        return extra == null ? null : extra.optString(key, null);
    }
}
