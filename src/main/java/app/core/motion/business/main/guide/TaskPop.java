package app.core.motion.business.main.guide;

import java.util.Calendar;

import app.core.framework.storage.SharedPrefHelper;

/**
 * A pop that points the user to a task. Pops of one scene take turns: each time, the first
 * available one after the one shown last is shown.
 */
public abstract class TaskPop {
    public final String name;

    public TaskPop(String name) {
        this.name = name;
    }

    public abstract boolean isAvailable();

    public abstract void show();

    /**
     * Shows the first available pop after the one named under lastKey, then records it, the show
     * time and the day's count of the scene ("sp_guide_<scene>_last_show_time",
     * "sp_guide_<scene>_today_times" as count * 1000 + day of year).
     */
    public static boolean showFirstAvailable(String scene, String lastKey, TaskPop... pops) {
        String last = SharedPrefHelper.getString(lastKey, "");
        int start = 0;
        for (int i = 0; i < pops.length; i++) {
            if (pops[i].name.equals(last)) {
                start = i + 1;
            }
        }
        for (int i = 0; i < pops.length; i++) {
            TaskPop pop = pops[(start + i) % pops.length];
            if (pop.isAvailable()) {
                pop.show();
                SharedPrefHelper.putString(lastKey, pop.name, null);
                SharedPrefHelper.putLong("sp_guide_" + scene + "_last_show_time", System.currentTimeMillis(), null);
                int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                int stored = SharedPrefHelper.getInt("sp_guide_" + scene + "_today_times", 0);
                int times = stored % 1000 == day ? stored / 1000 : 0;
                SharedPrefHelper.putInt("sp_guide_" + scene + "_today_times", (times + 1) * 1000 + day, null);
                return true;
            }
        }
        return false;
    }
}
