package shared.lib.motion.business.main.guide;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import java.util.Calendar;

import app.core.framework.storage.SharedPrefHelper;

/**
 * The guide shown when the user leaves an H5 page (url): a dialog that suggests another game,
 * to go to it or to leave anyway.
 */
public class ExitH5Guide {
    public final Activity activity;
    public final String url;

    public ExitH5Guide(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /** What the user chose in the dialog of one suggestion. */
    public interface Callback {
        void onGo(Item item);

        void onLeave(Item item);
    }

    /** One suggestion: the game (name), its entry of the config, and what the buttons do. */
    public static class Item {
        public final Activity activity;
        public final String name;
        public final ExitGuideConfig.Entry entry;
        public final Callback callback;
        public Dialog dialog;

        public Item(Activity activity, String name, ExitGuideConfig.Entry entry, Callback callback) {
            this.activity = activity;
            this.name = name;
            this.entry = entry;
            this.callback = callback;
        }

        /** The day's count is kept as times * 1000 + day of the year, as the main pops keep theirs. */
        public String timesKey(String scene) {
            return "sp_guide_" + scene + "_" + name + "_today_times";
        }

        public String lastShowKey(String scene) {
            return "sp_guide_" + scene + "_" + name + "_last_show_time";
        }

        public int timesToday(String scene) {
            int stored = SharedPrefHelper.getInt(timesKey(scene), 0);
            return stored % 1000 == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? stored / 1000 : 0;
        }

        public boolean canShow(String scene) {
            if (entry == null || activity.isFinishing()) {
                return false;
            }
            long since = System.currentTimeMillis() - SharedPrefHelper.getLong(lastShowKey(scene), 0L);
            return timesToday(scene) < entry.maxTimes && since >= entry.intervalSeconds * 1000L;
        }

        public void show(String scene) {
            dialog = new Dialog(activity, R.style.common_dialog);
            dialog.setContentView(R.layout.web_exit_guide_dialog);
            ((TextView) dialog.findViewById(R.id.exit_guide_title)).setText(entry.title);
            ((TextView) dialog.findViewById(R.id.exit_guide_desc)).setText(entry.desc);
            dialog.findViewById(R.id.exit_guide_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onGo(Item.this);
                }
            });
            dialog.findViewById(R.id.exit_guide_leave).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onLeave(Item.this);
                }
            });
            dialog.show();
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            SharedPrefHelper.putInt(timesKey(scene), (timesToday(scene) + 1) * 1000 + day, null);
            SharedPrefHelper.putLong(lastShowKey(scene), System.currentTimeMillis(), null);
        }
    }
}
