/*
 * Holds one immutable coin count, the value GoldObserver receives.
 */
package lib.app.motion.business.money.task.data.model;

public class GoldInfo {
    public final int gold;

    public GoldInfo(int gold) {
        this.gold = gold;
    }
}
