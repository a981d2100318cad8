/*
 * Checks that GuideHelper.showOneOf shows at most one exit suggestion per call. The suggestions
 * take turns among items that have a config entry, and each entry keeps to its max_times. The
 * callbacks record go and leave choices in chosen.
 */
package shared.lib.motion.business.main.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.health.jbym2oju2gh.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideHelperTest {
    private final List<String> chosen = new ArrayList<>();

    private ExitH5Guide.Item item(Activity activity, String name, ExitGuideConfig.Entry entry) {
        return new ExitH5Guide.Item(activity, name, entry, new ExitH5Guide.Callback() {
            @Override
            public void onGo(ExitH5Guide.Item item) {
                chosen.add("go " + item.name);
            }

            @Override
            public void onLeave(ExitH5Guide.Item item) {
                chosen.add("leave " + item.name);
            }
        });
    }

    /**
     * Returns null when showOneOf reports nothing shown. Otherwise it dismisses the first item
     * whose dialog is showing and returns that item's name, or "none showing" if none is.
     */
    private String showOne(ExitH5Guide.Item... items) {
        if (!GuideHelper.showOneOf("exit_h5", "sp_guide_exit_h5_last_dialog", items)) {
            return null;
        }
        for (ExitH5Guide.Item item : items) {
            if (item.dialog != null && item.dialog.isShowing()) {
                item.dialog.dismiss();
                return item.name;
            }
        }
        return "none showing";
    }

    @Test
    public void suggestionsTakeTurnsWithinTheirDailyLimit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ttlxj allows 1 showing and xyzp allows 2.
        ExitGuideConfig config = ExitGuideConfig.parse(new JSONObject()
                .put("ttlxj", new JSONObject().put("title", "天天领现金").put("url", "http://h5/ttlxj").put("max_times", 1))
                .put("xyzp", new JSONObject().put("title", "幸运转盘").put("url", "http://h5/xyzp").put("max_times", 2)));
        ExitH5Guide.Item[] items = {item(activity, "ttlxj", config.ttlxj), item(activity, "ndyj", config.ndyj),
                item(activity, "xyzp", config.xyzp)};

        // Turn order: ttlxj (1 of 1), xyzp (1 of 2), xyzp (2 of 2), and then nothing is left.
        assertEquals("ttlxj", showOne(items));
        assertEquals("xyzp", showOne(items));
        // ttlxj has had its one showing today, and ndyj has no entry.
        assertEquals("xyzp", showOne(items));
        assertEquals(null, showOne(items));

        ExitH5Guide.Item shown = items[2];
        // Calling show directly still opens the dialog after the limits are used up.
        shown.show("exit_h5");
        shown.dialog.findViewById(R.id.exit_guide_leave).performClick();
        assertFalse(shown.dialog.isShowing());
        // Only the leave click is recorded, so the dismissals in showOne reach neither callback.
        assertEquals(Arrays.asList("leave xyzp"), chosen);
    }
}
