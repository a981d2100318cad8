package app.ad.cache.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders the ad units inside each group of a load. The lists handed in are left as they are.
 */
public class AdSortStrategy {
    public enum Rule {
        /** the highest price first */
        CPM_DESC,
        /** the order the config gives */
        AS_CONFIGURED
    }

    public Rule goldRule = Rule.AS_CONFIGURED;
    public Rule newUserRule = Rule.CPM_DESC;
    public Rule oldUserRule = Rule.CPM_DESC;

    public static List<List<AdItem>> sortDefault(List<List<AdItem>> groups) {
        List<List<AdItem>> sorted = new ArrayList<>();
        for (List<AdItem> group : groups) {
            List<AdItem> copy = new ArrayList<>(group);
            Collections.sort(copy, (a, b) -> Integer.compare(b.cpm, a.cpm));
            sorted.add(copy);
        }
        return sorted;
    }

    public List<List<AdItem>> sort(Rule rule, String id, List<List<AdItem>> groups) {
        if (rule == Rule.CPM_DESC) {
            return sortDefault(groups);
        }
        List<List<AdItem>> copy = new ArrayList<>();
        for (List<AdItem> group : groups) {
            copy.add(new ArrayList<>(group));
        }
        return copy;
    }
}
