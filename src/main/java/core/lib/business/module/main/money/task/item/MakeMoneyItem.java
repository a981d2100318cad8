package core.lib.business.module.main.money.task.item;

import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;

import org.json.JSONObject;

/**
 * One entry of the task list the backend sends. itemType picks its row on the make-money tab: 1
 * sign-in header, 2 subtitle, 3 task, 5 native ad task, 0 not listed.
 */
public class MakeMoneyItem implements BaseMultiItemQuickAdapter.MultiItemEntity {
    public String taskId;
    public int itemType;
    public String title;
    /** the key for ad statistics, when it is not the task id */
    public String statKey;
    /** the reward video that doubles this task's reward */
    public String adSlot;

    public void parse(JSONObject json) {
        taskId = json.optString("id");
        itemType = json.optInt("item_type");
        title = json.optString("title");
        statKey = json.optString("stat_key", null);
        adSlot = json.optString("ad_slot", null);
    }

    public String getTitle() {
        return title;
    }

    public String getAdSlot() {
        return adSlot;
    }

    /** the reward dialog's source for statistics: the stat key or task id, with "_b" */
    public String getDialogTag() {
        return (statKey == null ? taskId : statKey) + "_b";
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
