package app.core.motion.business.main.tab.makemoney.model;

import core.lib.business.module.main.money.task.item.MakeMoneyItem;

/**
 * A section title of the task list, with the most coins its tasks give today.
 */
public class SubTitleItem extends MakeMoneyItem {
    public int titleRes;
    public int maxGold;
}
