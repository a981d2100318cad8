package shared.lib.motion.business.main.guide;

import android.text.TextUtils;

import com.talrobex.motion.business.web.TalrobexBrowserActivity;

import stats.Analytics;

/**
 * The buttons of an exit guide's suggestion: go opens the suggested game (staying on the page
 * when it is the game being left) and leave closes the page. Both are reported under the game's
 * statistics category.
 */
public abstract class ExitCallback implements ExitH5Guide.Callback {
    public final ExitH5Guide guide;
    public final String statTag;

    public ExitCallback(ExitH5Guide guide, String statTag) {
        this.guide = guide;
        this.statTag = statTag;
    }

    @Override
    public void onGo(ExitH5Guide.Item item) {
        Analytics.getInstance().onEvent(statTag, "exit_guide_go");
        String url = item.entry.url;
        if (TextUtils.isEmpty(url) || url.equals(guide.url)) {
            return;
        }
        guide.activity.startActivity(TalrobexBrowserActivity.createIntent(url));
        guide.activity.finish();
    }

    @Override
    public void onLeave(ExitH5Guide.Item item) {
        Analytics.getInstance().onEvent(statTag, "exit_guide_leave");
        guide.activity.finish();
    }
}
