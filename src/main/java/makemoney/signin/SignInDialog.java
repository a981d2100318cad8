/*
 * Sign-in popup that shows a grid of day cells, a days label, a sign button and an ad area. The
 * constructor inflates the layout and looks up its views once. Callers then fill the list through
 * DayAdapter with DayItem rows and may attach an ad loader, which is torn down when the dialog
 * leaves the window.
 */
package makemoney.signin;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.talrobex.motion.business.main.m.makemoney.logic.AdStatisticsImpl;

import framework.dialog.BaseDialog;

public class SignInDialog extends BaseDialog {

    public static final int SPACING_NONE = 0;
    public final Activity activity;
    public final FrameLayout adContainer;
    public final TextView daysText;
    public final RecyclerView recyclerView;
    public final Button signButton;
    // 签到广告
    public final AdStatisticsImpl adStatistics = new AdStatisticsImpl("sign_in");
    /**
     * Set from outside the dialog and null until then; onDetachedFromWindow checks it before
     * destroying it.
     */
    public AdBridgeLoader adLoader;

    public SignInDialog(Activity activity) {
        super(activity, R.style.common_dialog);
        // The layout has to be set before the findViewById calls below, which would otherwise find
        // nothing and leave the final view fields null.
        setContentView(R.layout.dialog_sign);
        this.activity = activity;
        adContainer = findViewById(R.id.ad_group);
        daysText = findViewById(com.kwad.sdk.R.id.content);
        recyclerView = findViewById(R.id.recycler);
        signButton = findViewById(R.id.sign_in);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the ad loader when the dialog is detached, so the ad does not outlive the
        // dialog's window.
        if (adLoader != null) {
            adLoader.onDestroy();
        }
    }

    /**
     * One day cell. Label and reward default to empty strings, and iconRes stays 0 unless set.
     */
    public static class DayItem {
        public String label = "";
        public String reward = "";
        public boolean checked = false;
        public int iconRes;
    }

    public static class DayAdapter extends BaseQuickAdapter {
        public DayAdapter() {
            super(R.layout.sign_in_popup_item_view, null);
        }

        @Override
        public void convert(BaseViewHolder helper, Object o, int position) {
            // Each item must be a DayItem, or this throws ClassCastException.
            DayItem item = (DayItem) o;
            helper.setText(R.id.day, item.label);
            helper.setText(R.id.gold, item.reward);
            helper.setImageResource(com.dhcw.sdk.R.id.icon, item.iconRes);
            // checked only sets the container's enabled state. The cell's text and icon are bound
            // either way.
            helper.getView(R.id.container).setEnabled(item.checked);
        }

        /**
         * Replaces the adapter's data with the given list.
         */
        public void setItems(List<DayItem> items) {
            setNewData(items);
        }
    }
}
