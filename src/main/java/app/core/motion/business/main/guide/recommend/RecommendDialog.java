/*
 * Builds the home recommend pop from the main pop layout. The image view is public so
 * RecommendImageListener can fill it before calling show. Closing by the close button, or by any
 * other dismiss, runs the optional dismissAction, which RecommendDismissAction uses to clear the
 * main pop state.
 */
package app.core.motion.business.main.guide.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.health.jbym2oju2gh.R;

import app.core.motion.business.main.guide.GuideConfigs;

/**
 * The home recommend pop: the configured image, shown once it has loaded, with a close button.
 */
public class RecommendDialog extends Dialog {
    public final Activity activity;
    public final GuideConfigs.RecommendConfig config;
    public final ImageView imageView;
    /**
     * While it is null, a dismiss runs nothing extra, so set it before the dialog can close.
     */
    public Runnable dismissAction;

    public RecommendDialog(Activity activity, GuideConfigs.RecommendConfig config) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        this.config = config;
        setContentView(R.layout.dialog_main_pop);
        imageView = findViewById(R.id.clipimgjpeg_iv);
        findViewById(R.id.clipjpeg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissAction != null) {
                    dismissAction.run();
                }
            }
        });
    }
}
