/*
 * parse fills the fields in place from one backend "data" object. Each list it finds is replaced
 * by a new one, so lists handed out earlier keep their old contents. coins is never touched by
 * parse.
 */
package com.app.sport.business.main.home.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.motion.business.main.tab.makemoney.model.TaskItem;
import makemoney.model.CoinSummary;

/**
 * What the home tab shows, as the backend last sent it: the step tiers with their rewards and
 * what was taken and doubled today (one 0 or 1 per tier), the four meals (2 once claimed), the
 * banners and the tool grid; and the coins of the store.
 */
public class HomeData {
    /**
     * Set only at the end of parse, so it stays false until a first parse has run.
     */
    public boolean loaded;
    public List<Integer> stepThresholds = new ArrayList<>();
    public List<Double> rewardValues = new ArrayList<>();
    public int stepOffset;
    public List<Integer> taken = new ArrayList<>();
    public List<Integer> doubled = new ArrayList<>();
    public List<Integer> meals = new ArrayList<>();
    public int serverSteps;
    public List<JSONObject> banners = new ArrayList<>();
    public List<TaskItem> tools = new ArrayList<>();
    public CoinSummary coins;

    public void parse(JSONObject data) {
        JSONObject walk = data.optJSONObject("walk");
        // Without a "walk" object, the step fields keep their previous values, while meals, steps,
        // banners and tools are still replaced.
        if (walk != null) {
            stepThresholds = ints(walk.optJSONArray("thresholds"));
            rewardValues = new ArrayList<>();
            JSONArray rewards = walk.optJSONArray("rewards");
            for (int i = 0; rewards != null && i < rewards.length(); i++) {
                // optDouble yields NaN for a missing or non-numeric entry, which is added as it
                // is.
                rewardValues.add(rewards.optDouble(i));
            }
            stepOffset = walk.optInt("offset");
            taken = ints(walk.optJSONArray("taken"));
            doubled = ints(walk.optJSONArray("doubled"));
        }
        meals = ints(data.optJSONArray("meals"));
        // A missing "steps" reads as 0.
        serverSteps = data.optInt("steps");
        banners = new ArrayList<>();
        JSONArray bannerArray = data.optJSONArray("banners");
        for (int i = 0; bannerArray != null && i < bannerArray.length(); i++) {
            // optJSONObject yields null for an entry that is not an object, so the list can hold
            // nulls.
            banners.add(bannerArray.optJSONObject(i));
        }
        tools = new ArrayList<>();
        JSONArray toolArray = data.optJSONArray("tools");
        for (int i = 0; toolArray != null && i < toolArray.length(); i++) {
            TaskItem tool = new TaskItem();
            // As with banners, a non-object entry reaches TaskItem.parse as null.
            tool.parse(toolArray.optJSONObject(i));
            tools.add(tool);
        }
        loaded = true;
    }

    /**
     * Returns an empty list for a null array. A non-numeric entry becomes 0, so [3, "x"] gives [3,
     * 0].
     */
    public static List<Integer> ints(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }
}
