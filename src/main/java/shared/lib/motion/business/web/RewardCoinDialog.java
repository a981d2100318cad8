package shared.lib.motion.business.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import stats.Analytics;

/**
 * The lottery pages' coin dialog. As built it offers a reward video for one more draw (the icon of
 * the game's prize, a video mark on the button); callers restyle it to show coins received. The
 * button reports onConfirm, the close mark and the back key onCancel.
 */
public class RewardCoinDialog extends Dialog {
    public final Activity activity;
    public final String reward;
    public final ImageView icon;
    public final View hint;
    public final TextView message;
    public final TextView button;
    public RewardDialogs.Callback listener;
    /** the statistics category of the button's clicks */
    public String buttonKey;

    public RewardCoinDialog(Activity activity, String reward) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        this.reward = reward;
        setContentView(R.layout.web_reward_coin_dialog);
        icon = findViewById(R.id.reward_coin_icon);
        hint = findViewById(R.id.reward_coin_hint);
        message = findViewById(R.id.reward_coin_message);
        button = findViewById(R.id.reward_coin_button);
        icon.setImageResource(prizeIcon(reward));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonKey != null) {
                    Analytics.getInstance().onEvent(buttonKey, "click");
                }
                if (listener != null) {
                    listener.onConfirm(RewardCoinDialog.this);
                }
                dismiss();
            }
        });
        findViewById(R.id.reward_coin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    /** The prize picture of each game: cash, a phone, an iPhone, else coins. */
    public static int prizeIcon(String reward) {
        if ("ttlxj".equals(reward)) {
            return R.drawable.icon_video_red;
        } else if ("xyzp".equals(reward)) {
            return R.drawable.icon_video_iphone;
        } else if ("ndyj".equals(reward)) {
            return R.drawable.icon_video_phone;
        }
        return R.drawable.icon_qian;
    }

    public void setButtonKey(String key) {
        buttonKey = key;
    }
}
