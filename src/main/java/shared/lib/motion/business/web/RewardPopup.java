package shared.lib.motion.business.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.health.jbym2oju2gh.R;

import stats.Analytics;

/**
 * The prize pop-up of the lottery pages: title, prize picture, text, a yes button and, for a
 * reward that can be doubled, a no button. The caller fills the views and sets the buttons'
 * listeners; listener hears the pop-up close.
 */
public class RewardPopup extends Dialog {
    public final Activity activity;
    public final String reward;
    public final Buttons buttons = new Buttons();
    /** the statistics category of the game, null for a game this app does not know */
    public final String typeTag;
    public RewardCloseListener listener;
    /** the statistics category of the yes button's clicks */
    public String buttonKey;

    public static class Buttons {
        public View yes;
        public View no;
    }

    public RewardPopup(Activity activity, String reward) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        this.reward = reward;
        setContentView(R.layout.web_reward_popup);
        buttons.yes = findViewById(R.id.lottery_reward_yes_txt);
        buttons.no = findViewById(R.id.lottery_reward_no_txt);
        typeTag = typeTag(reward);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    /** The games' categories, as their reward videos report them. */
    public static String typeTag(String reward) {
        if ("ttlxj".equals(reward)) {
            return "ttlxj";
        } else if ("xyzp".equals(reward)) {
            return "turntable";
        } else if ("ndyj".equals(reward)) {
            return "gashapon";
        } else if ("xshby".equals(reward)) {
            return "red_envelopes_rain";
        }
        return null;
    }

    /** The game as the page named it, null when it named none. */
    public String getTag() {
        return TextUtils.isEmpty(reward) ? null : reward;
    }

    public void setButtonKey(String key) {
        buttonKey = key;
    }

    public void reportClick() {
        if (buttonKey != null) {
            Analytics.getInstance().onEvent(buttonKey, "click");
        }
    }
}
